package unnamed;

import com.zaltanor.androidnative.R;

/**
 * User-facing text for an ApiResult: the server's message when the response carries one,
 * otherwise the generic error text.
 */
public class ErrorMessages {

	public static String getMessage(ApiResult result) {
		ApiResponse response = result.getResponse();
		if (response != null && !StringUtils.isEmpty(response.getMessage())) {
			return response.getMessage();
		}

		return AppContext.getString(R.string.error_unknown);
	}
}
