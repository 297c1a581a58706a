package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;

/**
 * Reads the messages of the latest login.
 */
public class LoginMessagesRequest extends LobbyRequest<Messages> {
    public LoginMessagesRequest(ResultListener<Messages, ApiResult> listener) {
        super(LobbyMethod.LOGIN_MESSAGES, Messages.class, listener);
    }
}
