/*
 * Maps HTTP codes and negative local codes to named outcomes.
 */
package unnamed;

public enum ApiStatus {
	STATUS_OK(200),
	BAD_REQUEST(400),
	UNAUTHORIZED(401),
	FORBIDDEN(403),
	NOT_FOUND(404),
	MISSING_RESPONSE(-1),
	MISSING_DATA(-2),
	UNEXPECTED_RESPONSE(-3),
	SESSION_EXPIRED(-4),
	MALFORMED_JSON(-5),
	UNKNOWN_ERROR(Integer.MIN_VALUE);

	private final int code;

	ApiStatus(int code) {
		this.code = code;
	}

	/**
	 * Scans the values in declaration order; any unmatched code, e.g. 500, returns
	 * MISSING_RESPONSE, so UNKNOWN_ERROR comes back only for Integer.MIN_VALUE.
	 */
	public static ApiStatus fromCode(int code) {
		for (ApiStatus v : values()) {
			if (v.getCode() == code) {
				return v;
			}
		}

		return MISSING_RESPONSE;
	}

	public int getCode() {
		return code;
	}
}
