package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;

/**
 * Reads the messages of the logged in player.
 */
public class MessagesRequest extends LobbyRequest<Messages> {
    public MessagesRequest(ResultListener<Messages, ApiResult> listener) {
        super(LobbyMethod.MESSAGES, Messages.class, listener);
    }
}
