package unnamed;

/**
 * Ends the session of the logged in player.
 */
public class LogoutRequest extends LobbyRequest<ApiResponse> {
    public LogoutRequest(ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.LOGOUT, ApiResponse.class, listener);
    }
}
