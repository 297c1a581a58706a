/*
 * Wraps a call outcome as either an ApiStatus or an ApiResponse; each constructor sets just one of
 * them, and hasStatus tells which one.
 */
package unnamed;

public class ApiResult {
	private ApiStatus status;
	private ApiResponse response;

	public ApiResult(ApiStatus status) {
		this.status = status;
	}

	public ApiResult(ApiResponse response) {
		this.response = response;
	}

	/**
	 * For example, 404 gives NOT_FOUND, while an unlisted code such as 500 gives MISSING_RESPONSE
	 * through fromCode.
	 */
	public static ApiResult fromStatusCode(int statusCode) {
		return new ApiResult(ApiStatus.fromCode(statusCode));
	}

	public static ApiResult fromMessage(String message) {
		return new ApiResult(new ApiResponse(message));
	}

	public ApiResponse getResponse() {
		return response;
	}

	public ApiStatus getStatus() {
		return status;
	}

	public boolean hasStatus() {
		return status != null;
	}
}
