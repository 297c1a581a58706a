/*
 * Keeps the current user's messages in step with the session state. On construction it registers
 * as a state listener on the account session. When the state becomes LOGGED_IN it sends a
 * MessagesRequest with itself as listener, plus a LoginMessagesRequest whose result goes into the
 * separate `messages` field. Any other state marks the data unavailable. Lookups read the
 * notifier's current value, while getCachedMessages reads the login copy. A message body is
 * fetched by id only when needed, and the text is then written into the cached entry.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Messages;
import com.zaltanor.androidnative.model.api.user.RtgMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Manages messages for user
 */
public class MessageManager extends StatefulNotifier<Messages> implements MessageRepository, AccountSession.StateListener,
        ConfigListener<Messages> {

    private static final Logger LOG = LogUtils.getLogger(MessageManager.class);

    private final LobbyConnection requestQueue = ServiceLocator.getLobbyConnection();

    /**
     * Stores the messages fetched when the user logs in
     */
    private ConfigListener<Messages> messagesCallback = new ConfigListener<Messages>() {
        @Override
        public void onSuccess(Messages data) {
            MessageManager.this.messages = data;
        }

        @Override
        public void onError(ApiResult error) {
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * User messages container for cache reading
     */
    private Messages messages;

    public MessageManager() {
        // With the SessionManager shown, addStateListener calls back at once with the current
        // state, so an already logged-in session starts the message fetch during construction.
        refresh();
    }

    @Override
    public synchronized RtgMessage getMessage(int id) {
        // Linear search by id over the current notifier value; returns null both when no value has
        // arrived yet and when no entry has that id.
        Messages messages = getValue();
        if (messages != null) {
            List<RtgMessage> playerMessages = messages.getPlayerMessages();
            for (RtgMessage message : playerMessages) {
                if (message.getId() == id) {
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public void getMessage(final int id, final ConfigListener<RtgMessage> messageListener) {
        final RtgMessage rtgMessage = getMessage(id);
        // Three cases: an unknown id fails with NOT_FOUND, an entry that already has text is
        // returned at once, and otherwise the body is requested from the server.
        if (rtgMessage == null) {
            messageListener.onError(new ApiResult(ApiStatus.NOT_FOUND));
        } else if (!StringUtils.isEmpty(rtgMessage.getText())) {
            messageListener.onSuccess(rtgMessage);
        } else {
            requestQueue.send(new MessageRequest(id, new ConfigListener<Messages>() {

                @Override
                public void onSuccess(Messages response) {
                    // The first message of the response is taken as the body of the requested
                    // message. An empty list means the server no longer has it.
                    if (response.getPlayerMessages().isEmpty()) {
                        messageListener.onError(new ApiResult(ApiStatus.NOT_FOUND));
                        return;
                    }
                    final RtgMessage message = response.getPlayerMessages().get(0);
                    // The text is copied into the cached entry, so the next call for this id takes
                    // the immediate branch. Marking an unread entry read lowers getUnreadCount by
                    // one before availability is signalled again.
                    rtgMessage.setText(message.getText());
                    if (!rtgMessage.isRead()) {
                        rtgMessage.setRead(true);
                        setAvailable(true);
                    }
                    messageListener.onSuccess(rtgMessage);
                }

                @Override
                public void onError(ApiResult error) {
                    messageListener.onError(error);
                }
            }));
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        if (state == AccountSession.SessionState.LOGGED_IN) {
            // Get message data for the logged in user
            requestQueue.send(new MessagesRequest(this), new LoginMessagesRequest(messagesCallback));
        } else {
            // This covers every non-LOGGED_IN state, including LOGGING_IN and the error states.
            setAvailable(false);
        }
    }

    /**
     * Empty hook run by onValueChanged on every new value; subclasses can override it to react to
     * fresh messages.
     */
    protected void applyMessages(Messages data) {

    }

    @Override
    public synchronized List<RtgMessage> getMessages() {
        Messages data = getValue();
        // Without a value a new empty list is returned, so callers never get null here.
        return data == null ? new ArrayList<>() : data.getPlayerMessages();
    }

    @Override
    protected void onValueChanged(Messages value) {
        applyMessages(value);
    }

    @Override
    public List<RtgMessage> getCachedMessages() {
        return messages == null ? null : messages.getPlayerMessages();
    }

    @Override
    public synchronized int getUnreadCount() {
        // Counts the entries whose isRead is false. For example, three messages with one read give
        // 2, and a missing value or list gives 0.
        int unread = 0;
        Messages data = getValue();
        if (data != null) {
            List<RtgMessage> messages = data.getPlayerMessages();
            if (messages != null) {
                for (RtgMessage message : messages) {
                    if (!message.isRead()) {
                        unread += 1;
                    }
                }
            }
        }
        return unread;
    }

    @Override
    public void refresh() {
        // Only registers for state changes. The actual fetch happens when the listener sees
        // LOGGED_IN, not in this call.
        ServiceLocator.getAccountSession().addStateListener(this);
    }

}
