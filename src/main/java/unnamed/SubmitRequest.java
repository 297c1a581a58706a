package unnamed;

/**
 * Submits data for an event.
 */
public class SubmitRequest extends LobbyRequest<ApiResponse> {
    public SubmitRequest(String eventId, String data,
                         ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.SUBMIT, ApiResponse.class, listener, eventId, data);
    }
}
