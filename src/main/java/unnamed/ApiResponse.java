/*
 * Holds the status fields of a server reply, filled from JSON by Gson through each field's
 * serialized name, or built locally from a message to stand for an error.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {
	@Expose
	@SerializedName("ErrorCode")
	private Long errorCode;
	@Expose
	@SerializedName("HasWarnings")
	private Boolean hasWarnings;
	@Expose
	@SerializedName("ServerTime")
	private Long serverTime;
	@Expose
	@SerializedName("WarningCodes")
	private List<Object> warningCodes = null;
	@Expose
	@SerializedName("WarningMessages")
	private List<Object> warningMessages = null;
	@Expose
	@SerializedName("Message")
	private String message;
	@Expose
	@SerializedName("HasErrors")
	private Boolean hasErrors;

	public ApiResponse() {
	}

	/**
	 * Builds a local error reply where only the message and the error flag are set, so the other
	 * getters return null.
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
	 * Returns the wrapper as stored, so it is null when the JSON had no HasErrors key, and
	 * unboxing that null throws.
	 */
	public Boolean hasErrors() {
		return hasErrors;
	}

	public Boolean hasWarnings() {
		return hasWarnings;
	}
}
