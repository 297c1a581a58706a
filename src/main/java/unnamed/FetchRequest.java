package unnamed;

/**
 * Sends a fetch for a username and a provider id.
 */
public class FetchRequest extends LobbyRequest<ApiResponse> {
    public FetchRequest(String username, int providerId,
                        ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.FETCH, ApiResponse.class, listener, username, providerId);
    }
}
