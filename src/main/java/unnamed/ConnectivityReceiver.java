package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver implements ConnectivityMonitor {
	private final ListenerList<ConnectivityListener> listeners = new ListenerList<ConnectivityListener>();
	private ConnectivityManager connectivityManager;
	private Context context;

	public ConnectivityReceiver(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private ConnectivityState toConnectivityState(NetworkInfo networkInfo) {
		ConnectivityState state = null;
        if (networkInfo == null) {
            state = ConnectivityState.DISCONNECTED;
        } else {
            switch (networkInfo.getState()) {
                case CONNECTED:
                    state = ConnectivityState.CONNECTED;
                    break;
                case CONNECTING:
                    state = ConnectivityState.CONNECTING;
                    break;
                case DISCONNECTED:
                case DISCONNECTING:
                case SUSPENDED:
                    state = ConnectivityState.DISCONNECTED;
                    break;
                default:
                    state = ConnectivityState.ERROR;
                    break;
            }
        }
		return state;
	}

	private void notifyState(ConnectivityState state) {
		synchronized (listeners) {
			for (ConnectivityListener listener : listeners.toArray(new ConnectivityListener[] {})) {
				listener.onStateChanged(state);
			}
		}
	}

	private void notifyNetworkType(NetworkType networkType) {
		synchronized (listeners) {
			for (ConnectivityListener listener : listeners.toArray(new ConnectivityListener[] {})) {
				listener.onNetworkTypeChanged(networkType);
			}
		}
	}

	private NetworkType toNetworkType(NetworkInfo networkInfo) {
        NetworkType networkType = NetworkType.UNKNOWN;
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
		return getState() == ConnectivityState.CONNECTED;
	}

	public ConnectivityState getState() {
		return toConnectivityState(connectivityManager.getActiveNetworkInfo());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getExtras() == null) return;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			notifyState(toConnectivityState(networkInfo));
			notifyNetworkType(toNetworkType(networkInfo));
		}
	}
}
