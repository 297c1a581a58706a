/*
 * Watches system connectivity broadcasts and relays them to registered listeners as a
 * ConnectionState and, when a network is active, a NetworkType. The constructor registers this
 * receiver on the given Context at once, so events can arrive as soon as it returns. Each
 * broadcast re-reads the active network from ConnectivityManager instead of reading the intent,
 * and getState does the same read on demand. Every method that touches the listener list locks on
 * that list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver implements NetworkMonitor {
	private final WeakList<NetworkStateListener> listeners = new WeakList<NetworkStateListener>();
	private ConnectivityManager connectivityManager;
	private Context context;

	public ConnectivityReceiver(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void addListener(NetworkStateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(NetworkStateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * A null NetworkInfo, meaning no active network, maps to DISCONNECTED. DISCONNECTING and
	 * SUSPENDED also count as DISCONNECTED, and any other state, such as UNKNOWN, becomes ERROR.
	 */
	private ConnectionState toConnectivityState(NetworkInfo networkInfo) {
		ConnectionState state = null;
        if (networkInfo == null) {
            state = ConnectionState.DISCONNECTED;
        } else {
            switch (networkInfo.getState()) {
                case CONNECTED:
                    state = ConnectionState.CONNECTED;
                    break;
                case CONNECTING:
                    state = ConnectionState.CONNECTING;
                    break;
                case DISCONNECTED:
                case DISCONNECTING:
                case SUSPENDED:
                    state = ConnectionState.DISCONNECTED;
                    break;
                default:
                    state = ConnectionState.ERROR;
                    break;
            }
        }
		return state;
	}

	private void notifyState(ConnectionState state) {
		synchronized (listeners) {
			// Walks a snapshot array, so a listener that adds or removes listeners inside its
			// callback does not change the collection being iterated. The lock is reentrant, so
			// such calls from the same thread do not block.
			for (NetworkStateListener listener : listeners.toArray(new NetworkStateListener[] {})) {
				listener.onConnectionStateChanged(state);
			}
		}
	}

	private void notifyNetworkType(NetworkType networkType) {
		synchronized (listeners) {
			for (NetworkStateListener listener : listeners.toArray(new NetworkStateListener[] {})) {
				listener.onNetworkTypeChanged(networkType);
			}
		}
	}

	private NetworkType toNetworkType(NetworkInfo networkInfo) {
        NetworkType networkType = NetworkType.UNKNOWN;
        // Only mobile and Wi-Fi are told apart; Ethernet, Bluetooth and any other type stay
        // UNKNOWN.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                networkType = NetworkType.CELLULAR;
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkType = NetworkType.WIFI;
                break;
        }
		return networkType;
	}

	@Override
	public boolean isConnected() {
		return getState() == ConnectionState.CONNECTED;
	}

	/**
	 * Reads the active network on every call, so the result does not depend on having received a
	 * broadcast.
	 */
	public ConnectionState getState() {
		return toConnectivityState(connectivityManager.getActiveNetworkInfo());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that carry no extras are ignored and notify nobody.
		if (intent == null || intent.getExtras() == null) return;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		notifyState(toConnectivityState(networkInfo));
		// No network type is sent when there is no active network, because toNetworkType reads
		// getType() from a non-null NetworkInfo.
		if (networkInfo != null) {
			notifyNetworkType(toNetworkType(networkInfo));
		}
	}
}
