package unnamed;

/**
 * Submits a username with the email address of its account.
 */
public class SubmitRequest extends LobbyRequest<ApiResponse> {
    public SubmitRequest(String username, String email,
                         ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.SUBMIT, ApiResponse.class, listener, username, email);
    }
}
