/*
 * Drives the app's network monitor through Robolectric. Each change sets the shadow
 * ConnectivityManager's active network, sends the CONNECTIVITY_ACTION broadcast and idles the main
 * looper so the receiver handles it. One listener records every state and type callback in a
 * single list, in arrival order, so each test compares the whole sequence. Listeners are added to
 * the monitor taken from ServiceLocator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zaltanor.androidnative.AppTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** ConnectivityReceiver, the app's NetworkMonitor, told of connection changes by Android's broadcast. */
public class ConnectivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * States and types share one list, so the asserted order also shows which callback fires first
     * within a single change.
     */
    private final List<Object> heard = new ArrayList<>();
    private final NetworkMonitor.NetworkStateListener listener = new NetworkMonitor.NetworkStateListener() {
        @Override
        public void onConnectionStateChanged(NetworkMonitor.ConnectionState connectionState) {
            heard.add(connectionState);
        }

        @Override
        public void onNetworkTypeChanged(NetworkMonitor.NetworkType networkType) {
            heard.add(networkType);
        }
    };

    @Test
    public void listenersHearTheConnectionComeAndGo() {
        NetworkMonitor monitor = ServiceLocator.getNetworkMonitor();
        monitor.addListener(listener);

        change(network(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI));
        assertTrue(monitor.isConnected());
        change(null);
        assertFalse(monitor.isConnected());

        // Connecting yields the state and then WIFI; losing the network yields only DISCONNECTED,
        // with no type callback.
        assertEquals(Arrays.asList(NetworkMonitor.ConnectionState.CONNECTED, NetworkMonitor.NetworkType.WIFI,
                NetworkMonitor.ConnectionState.DISCONNECTED), heard);
    }

    @Test
    public void statesAndTypesMapToTheMonitorsOnesAndARemovedListenerHearsNothing() {
        NetworkMonitor monitor = ServiceLocator.getNetworkMonitor();
        monitor.addListener(listener);
        change(network(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_MOBILE));
        change(network(NetworkInfo.State.SUSPENDED, ConnectivityManager.TYPE_BLUETOOTH));
        assertFalse(monitor.isConnected());
        monitor.removeListener(listener);
        change(network(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI));

        // CONNECTING on TYPE_MOBILE maps to CONNECTING and CELLULAR. SUSPENDED counts as
        // DISCONNECTED, and TYPE_BLUETOOTH, having no type of its own, as UNKNOWN. The WIFI
        // connect after removeListener adds nothing.
        assertEquals(Arrays.asList(NetworkMonitor.ConnectionState.CONNECTING, NetworkMonitor.NetworkType.CELLULAR,
                NetworkMonitor.ConnectionState.DISCONNECTED, NetworkMonitor.NetworkType.UNKNOWN), heard);
    }

    private static NetworkInfo network(NetworkInfo.State state, int type) {
        // Only the type and the state vary between the networks the tests build.
        return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    }

    /** The active network changes, and Android broadcasts it. */
    private void change(NetworkInfo network) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // EXTRA_NO_CONNECTIVITY is true exactly when there is no active network, as it is in
        // Android's own broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, network == null));
        // The broadcast is delivered on the main looper; without idling it, the receiver would not
        // have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
