/*
 * LocationProvider backed by the platform LocationManager. start only fetches the manager, and
 * only if location permission is granted. startUpdates picks the best enabled provider, passes the
 * last known fix through the age check, then registers for updates. In listener mode the provider
 * binds to one named source and moves to another as sources are enabled or disabled, reporting a
 * failure when none is left; otherwise it registers by Criteria. Live fixes go to deliverLocation
 * without the age check.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * {@link LocationProvider} implementation using native LocationManager.
 */
public class PlatformLocationProvider extends LocationProvider implements LocationListener {
    /**
     * A default Criteria shared by every instance, for choosing the best source and for
     * Criteria-based requests.
     */
    private static final Criteria CRITERIA = new Criteria();

    private LocationManager locationManager;
    private String provider;
    private boolean updating = false;

    private final boolean useListenerUpdates;

    @SuppressWarnings("SameParameterValue")
    public PlatformLocationProvider(LocationProviderListener listener, boolean useListenerUpdates) {
        super(listener);
        this.useListenerUpdates = useListenerUpdates;
    }

    private Location getLastKnownLocation() {
        // Tries the current source first, then every source, including disabled ones, and takes
        // the first non-null fix.
        Location loc = null;
        if (provider != null) {
            loc = locationManager.getLastKnownLocation(provider);
        }

        if (loc == null) {
            for (String p : locationManager.getProviders(false)) {
                loc = locationManager.getLastKnownLocation(p);
                if (loc != null) {
                    break;
                }
            }
        }
        return loc;
    }

    private void requestUpdates() {
        // No-op unless startUpdates has run without a later stopUpdates, so interval or source
        // changes made before that do not register anything.
        if (!updating) {
            return;
        }

        // Drops this listener's earlier registration, including one bound to an old source, before
        // registering again.
        removeUpdates();
        if (useListenerUpdates) {
            locationManager.requestLocationUpdates(provider,
                    getUpdateInterval(), 0, this);
        } else {
            locationManager.requestLocationUpdates(
                    getUpdateInterval(), 0,
                    CRITERIA, this, Looper.myLooper());
        }
    }

    private void removeUpdates() {
        locationManager.removeUpdates(this);
    }

    private String getBestProvider() {
        return locationManager.getBestProvider(CRITERIA, true);
    }

    private void refreshProvider() {
        String bestProvider = getBestProvider();
        if (bestProvider == null) {
            // No enabled source is left, so the listener is told this provider failed.
            listener.onProviderFailed(this);
            return;
        }

        // Registers again only when the best source actually changed; with provider null any
        // non-null best source counts as a change.
        if (!bestProvider.equals(provider)) {
            provider = bestProvider;
            if (useListenerUpdates) {
                requestUpdates();
            }
        }
    }

    private void checkInitialized() {
        if (locationManager == null) {
            throw new IllegalStateException(PlatformLocationProvider.class.getSimpleName() + " not initialized");
        }
    }

    @Override
    public synchronized void stop() {
        stopUpdates();
        provider = null;
        locationManager = null;
    }

    @Override
    public synchronized void setUpdateInterval(long interval) {
        super.setUpdateInterval(interval);
        // Applies a new interval at once, but only when started and updating.
        if (locationManager != null) {
            requestUpdates();
        }
    }

    @Override
    public synchronized boolean start(Context context) {
        // start may run once per stop: stop clears the manager, so a stopped provider can be
        // started again.
        if (locationManager != null) {
            throw new IllegalStateException("LocationManager already initialized");
        }

        if (!hasLocationPermission(context)) {
            return false;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return true;
    }

    @Override
    public synchronized void startUpdates() {
        checkInitialized();

        updating = true;
        provider = getBestProvider();
        onLocation(getLastKnownLocation());

        // With every provider disabled there is none to bind to, as in refreshProvider.
        if (provider == null && useListenerUpdates) {
            listener.onProviderFailed(this);
            return;
        }
        requestUpdates();
    }

    @Override
    public synchronized void stopUpdates() {
        checkInitialized();

        updating = false;
        removeUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        deliverLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // No action
    }

    @Override
    public void onProviderDisabled(String disabledProvider) {
        if ((locationManager != null) // Might have been called after stop()
            && disabledProvider.equals(provider)) {
            // Cleared so refreshProvider treats any remaining enabled source as a change and
            // registers with it.
            provider = null;
            refreshProvider();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (locationManager == null) {
            return; // Might have been called after stop()
        }

        // With no current source, the newly enabled one is used directly; otherwise the best
        // source is chosen again.
        if (this.provider == null) {
            this.provider = provider;
            if (useListenerUpdates) {
                requestUpdates();
            }
        } else {
            refreshProvider();
        }
    }
}
