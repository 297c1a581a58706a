/*
 * Fetches a single message by id through the lobby's MESSAGE method and parses the reply as
 * Messages.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;

/**
 * Reads one message with its body.
 */
public class MessageRequest extends LobbyRequest<Messages> {
    public MessageRequest(int id, ResultListener<Messages, ApiResult> listener) {
        super(LobbyMethod.MESSAGE, Messages.class, listener, id);
    }
}
