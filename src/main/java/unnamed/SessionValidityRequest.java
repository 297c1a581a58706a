/*
 * Sends a session id and a pid, in that order, to the lobby's SESSION_VALIDITY method and parses
 * the reply as SessionValidity.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.SessionValidity;

/**
 * Asks whether a session is still valid.
 */
public class SessionValidityRequest extends LobbyRequest<SessionValidity> {
    public SessionValidityRequest(Integer sessionId, String pid,
                                  ResultListener<SessionValidity, ApiResult> listener) {
        super(LobbyMethod.SESSION_VALIDITY, SessionValidity.class, listener, sessionId, pid);
    }
}
