package unnamed;

/**
 * One line of text for an {@link ApiResult}: its status with code, or the response's error code
 * and message.
 */
public class ApiResultFormatter {
	public static String format(ApiResult result) {
		if (result.hasStatus()) {
			ApiStatus status = result.getStatus();
			return "ApiResult status: " + status + " (" + status.getCode() + ")";
		}

		ApiResponse response = result.getResponse();
		return "ApiResult response: ErrorCode=" + response.getErrorCode() + ", Message=" + response.getMessage();
	}
}
