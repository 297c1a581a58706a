package unnamed;

/**
 * Sends a fetch for an event id and a provider id.
 */
public class FetchRequest extends LobbyRequest<ApiResponse> {
    public FetchRequest(String eventId, int providerId,
                        ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.FETCH, ApiResponse.class, listener, eventId, providerId);
    }
}
