/*
 * Base for location sources: it holds the minimum update interval and the maximum fix age, and
 * onLocation drops null fixes and fixes older than that age before passing the rest to the
 * listener. Subclasses supply the start, stop and update lifecycle, and call deliverLocation
 * directly when the age check should be skipped.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

/**
 * A class that handles location updates.
 */
public abstract class LocationProvider {
    private long minUpdateInterval = 1800 * 1000; //30 minutes
    private long maxLocationAge = 60 * 60 * 1000; // 1 hour
    protected final LocationProviderListener listener;

    public LocationProvider(LocationProviderListener listener) {
        this.listener = listener;
    }

    private static long locationAge(Location location) {
        // Age in milliseconds on the elapsed-realtime clock, which keeps counting while the device
        // sleeps. For example, now at 10,000,000,000 ns and a fix at 4,000,000,000 ns give 6000
        // ms.
        return SystemClock.elapsedRealtimeNanos() / 1000000 -
                location.getElapsedRealtimeNanos() / 1000000;
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Can we access device's location?
     */
    protected static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public abstract void stop();

    public void setUpdateInterval(long interval) {
        minUpdateInterval = interval;
        // The value is stored even when it is zero or negative, and a non-positive interval also
        // stops updates.
        if (interval <= 0) {
            stopUpdates();
        }
    }

    public void setMaxLocationAge(long maxLocationAge) {
        this.maxLocationAge = maxLocationAge;
    }

    public abstract boolean start(Context context);

    /**
     * Start listening for location changes.
     */
    public abstract void startUpdates();

    protected void onLocation(Location location) {
        if (location == null) {
            return;
        }

        long locationAge = locationAge(location);
        // With the default one-hour limit, a fix 3,700,000 ms old is dropped.
        if (locationAge > getMaxLocationAge()) {
            return;
        }

        deliverLocation(location);
    }

    /**
     * Stop listening for location changes.
     */
    public abstract void stopUpdates();

    protected void deliverLocation(Location location) {
        listener.onLocationChanged(location);
    }

    public long getUpdateInterval() {
        return minUpdateInterval;
    }

    public long getMaxLocationAge() {
        return maxLocationAge;
    }
}
