package unnamed;

/**
 * Submits data for an event within a sportsbook session.
 */
public class SessionSubmitRequest extends LobbyRequest<ApiResponse> {
    public SessionSubmitRequest(String sportsbookSession, String eventId, String data,
                                ResultListener<ApiResponse, ApiResult> listener) {
        super(LobbyMethod.SESSION_SUBMIT, ApiResponse.class, listener, sportsbookSession, eventId, data);
    }
}
