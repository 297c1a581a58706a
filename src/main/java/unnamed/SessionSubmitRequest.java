package unnamed;

/**
 * Submits a username with a new password and its security code.
 */
public class SessionSubmitRequest extends LobbyRequest<ApiResponse> {
    public SessionSubmitRequest(String username, String password, String securityCode,
                                ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.SESSION_SUBMIT, ApiResponse.class, listener, username, password, securityCode);
    }
}
