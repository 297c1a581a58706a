/*
 * Declares a source of network status: a connected check, plus listeners told of connection-state
 * and network-type changes as enum values.
 */
package unnamed;

public interface NetworkMonitor {

    enum NetworkType {
        WIFI,
        CELLULAR,
        UNKNOWN
    }

    enum ConnectionState {
        CONNECTED,
        DISCONNECTED,
        CONNECTING,
        ERROR
    }

    interface NetworkStateListener {
        public void onConnectionStateChanged(ConnectionState connectionState);
        public void onNetworkTypeChanged(NetworkType networkType);
    }

    public boolean isConnected();

    void addListener(NetworkStateListener listener);

    void removeListener(NetworkStateListener listener);
}
