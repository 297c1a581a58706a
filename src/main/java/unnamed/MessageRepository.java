package unnamed;

import com.zaltanor.androidnative.model.api.user.RtgMessage;

import java.util.List;

/**
 * Access to the messages of the current user.
 */
public interface MessageRepository extends RefreshableNotifier {

    /**
     * Return message or null if not found
     * Note message body may not be set
     *
     * @param id Message id
     * @return message or null if not found
     * @see com.zaltanor.androidnative.model.api.user.RtgMessage
     */
    RtgMessage getMessage(int id);

    /**
     * Return message or error if not found
     *
     * @param id   Message id
     * @param messageListener Message listener
     * @see com.zaltanor.androidnative.model.api.user.RtgMessage
     */
    void getMessage(int id, ConfigListener<RtgMessage> messageListener);

    /**
     * Get messages for current user,
     * Note messages body may not be set
     *
     * @return List of messages
     * @see com.zaltanor.androidnative.model.api.user.RtgMessage
     */
    List<RtgMessage> getMessages();

    /**
     * Get messages from latest login,
     * can be null if not available
     *
     * @return Cached messages
     */
    List<RtgMessage> getCachedMessages();

    /**
     * Get number of unread messages
     *
     * @return Number of unread messages
     */
    int getUnreadCount();
}
