/*
 * Tests the app's location source against Robolectric's shadow LocationManager. Each test sets
 * permissions, provider state or a last known fix, then calls restart() so the app reads them
 * again before the source is taken from ServiceLocator. Fixes injected with simulateLocation reach
 * listeners only once the main looper runs. The shared listener appends each DeviceLocation to
 * heard. logged() looks for one exact message under a single log tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltanor.androidnative.AppTestCase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** LocationTracker, the app's LocationSource, on Android's LocationManager: Play services are missing here. */
public class LocationTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow wraps the app's own LocationManager, so simulated fixes and provider switches
     * reach the code under test.
     */
    private final ShadowLocationManager locationManager =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final List<DeviceLocation> heard = new ArrayList<>();
    /**
     * Each update the source delivers is appended to heard in arrival order.
     */
    private final LocationSource.LocationUpdateListener listener = heard::add;

    @Test
    public void withPermissionTheListenersGetTheLocationManagersFixes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted before restart, so the rebuilt app starts with it.
        restart();
        LocationSource source = ServiceLocator.getLocationSource();
        source.addUpdateListener(listener);

        locationManager.simulateLocation(fix(51.5, -0.125));
        // The update is posted to the main looper; until idle() runs it, heard stays empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(51.5, heard.get(0).getLatitude(), 0);
        assertEquals(-0.125, heard.get(0).getLongitude(), 0);
        // The source's current location is the very object it handed to listeners, not a copy.
        assertSame(heard.get(0), source.getLocation());
        // The message is latitude, a comma and a space, longitude, then a newline, with doubles in
        // Java's default form, so 3 prints as 3.0.
        assertTrue(logged("DEVICE LOCATION: 51.5, -0.125\n"));
    }

    @Test
    public void withoutPermissionNothingIsTrackedAndCoarsePermissionIsEnough() throws Exception {
        ServiceLocator.getLocationSource().addUpdateListener(listener);
        // No permission has been granted yet, so adding a listener registers nothing with the
        // LocationManager.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        restart();
        ServiceLocator.getLocationSource().addUpdateListener(listener);
        // Coarse permission alone leads to one registered LocationManager listener.
        assertEquals(1, locationManager.getLocationUpdateListeners().size());
    }

    @Test
    public void withLocationSwitchedOffNothingIsRequested() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Every provider is switched off before restart, so there is nothing to request updates
        // from.
        for (String provider : app.getSystemService(LocationManager.class).getAllProviders()) {
            locationManager.setProviderEnabled(provider, false);
        }
        restart();
        ServiceLocator.getLocationSource().addUpdateListener(listener);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theLastKnownFixIsLoggedAtStartUnlessItIsOlderThanAnHour() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(1, 2));
        // The fix was timed when it was made, so moving the clock 61 minutes puts it just past one
        // hour old.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        restart();
        assertNull(ServiceLocator.getLocationSource().getLocation());

        // This fix is made after the clock moved, so it is fresh at this restart.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(3, 4));
        restart();
        assertEquals(3, ServiceLocator.getLocationSource().getLocation().getLatitude(), 0);
        assertTrue(logged("DEVICE LOCATION: 3.0, 4.0\n"));
        assertFalse(logged("DEVICE LOCATION: 1.0, 2.0\n"));
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both wall-clock time and elapsed-realtime are set, so an age check by either clock sees
        // a brand-new fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static boolean logged(String message) {
        // Only entries under this tag are read, and the text must match exactly, trailing newline
        // included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashlyticsManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
