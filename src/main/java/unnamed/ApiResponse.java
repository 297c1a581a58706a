package unnamed;

import java.util.List;

/**
 * Fields stay null when absent from the parsed data.
 */
public class ApiResponse {
	@abz
	@acb(a = "ErrorCode")
	private Long errorCode;
	@abz
	@acb(a = "HasWarnings")
	private Boolean hasWarnings;
	@abz
	@acb(a = "ServerTime")
	private Long serverTime;
	@abz
	@acb(a = "WarningCodes")
	private List<Object> warningCodes = null;
	@abz
	@acb(a = "WarningMessages")
	private List<Object> warningMessages = null;
	@abz
	@acb(a = "Message")
	private String message;
	@abz
	@acb(a = "HasErrors")
	private Boolean hasErrors;

	public ApiResponse() {
	}

	/**
	 * Builds a local error response; only message and hasErrors are set.
	 */
	public ApiResponse(String message) {
		this.message = message;
		this.hasErrors = true;
	}

	public Long getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public List<Object> getWarningCodes() {
		return warningCodes;
	}

	public List<Object> getWarningMessages() {
		return warningMessages;
	}

	/**
	 * Boxed and may be null, so unboxing without a check can throw.
	 */
	public Boolean hasErrors() {
		return hasErrors;
	}

	/**
	 * Boxed and may be null as well.
	 */
	public Boolean hasWarnings() {
		return hasWarnings;
	}
}
