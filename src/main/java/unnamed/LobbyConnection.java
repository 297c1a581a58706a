package unnamed;

import com.zaltanor.androidnative.model.api.connection.BaseData;

/**
 * Provides access to the signalr lobby endpoint.
 */
public interface LobbyConnection extends Notifier {
    /**
     * The implementation calls this synchronously on the thread that called disconnect().
     */
    public interface ConnectionListener {
        /**
         * Notifies that the connection was dropped and can no longer be used.
         */
        void onDisconnected();
    }

    /**
     * Queues up one or more lobby endpoint requests. Api responses are sent
     * as they return to each of the supplied request delegates.
     *
     * @param requests the requests to send in one batch.
     */
    void send(LobbyRequest... requests);

    BaseData getData();

    /**
     * Adds a listener notified when the connection is dropped.
     * @param listener - the interface which shall consume the data.
     */
    void addListener(ConnectionListener listener);

    /**
     * Removes a connection update listener.
     * @param listener - the interface which consumes the data.
     */
    @SuppressWarnings("unused")
    void removeListener(ConnectionListener listener);

    /**
     * Drops the current connection and notifies every ConnectionListener through onDisconnected.
     */
    void disconnect();
}
