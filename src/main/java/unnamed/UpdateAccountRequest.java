package unnamed;

/**
 * Updates the account details of the logged in player.
 */
public class UpdateAccountRequest extends LobbyRequest<ApiResponse> {
    public UpdateAccountRequest(String playerDetailsJson, boolean redirect,
                                ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.UPDATE_ACCOUNT, ApiResponse.class, listener, playerDetailsJson, redirect);
    }
}
