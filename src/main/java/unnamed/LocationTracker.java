/*
 * Keeps the device location up to date for registered listeners. The constructor tries the Play
 * Services provider first, then the platform provider, and ends with no provider if neither
 * starts. Each fix is copied into a DeviceLocation, cached and sent to every listener. Provider
 * updates run only while at least one listener is registered: the first one added starts them and
 * removing the last one stops them.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import org.apache.logging.log4j.Logger;

/**
 * This class tracks the user's location.
 */
public class LocationTracker implements LocationSource, LocationProviderListener {
    private final Logger LOG = LogUtils.getLogger(LocationTracker.class);

    private final Context context;

    private final WeakList<LocationUpdateListener> updateListeners = new WeakList<>();
    private LocationProvider provider;
    private DeviceLocation location;

    public LocationTracker(Context context) {
        this.context = context;
        provider = new PlayServicesLocationProvider(this);
        if (!provider.start(context)) {
            provider = new PlatformLocationProvider(this,true);
            if (!provider.start(context)) {
                provider = null;
            }
        }

        // Interval and age limits are set only on a provider that started.
        if (!isProviderMissing()) {
            provider.setUpdateInterval(1800 * 1000); // 1800 * 1000 = 30 minutes
            provider.setMaxLocationAge(60 * 60 * 1000); // 60 * 60 * 1000 = 1 hour
        }
    }

    private boolean isProviderMissing() {
        if (provider == null) {
            LOG.warn("Location provider not available");
            return true;
        }
        return false;
    }

    @Override
    public DeviceLocation getLocation() {
        return location;
    }

    @Override
    public void addUpdateListener(LocationUpdateListener listener) {
        if (isProviderMissing()) {
            return;
        }

        synchronized (updateListeners) {
            updateListeners.add(listener);
            // A new listener gets the cached fix at once rather than waiting for the next one.
            if (location != null) {
                listener.onLocationUpdate(location);
            }

            // Only the first listener starts updates, so adding more does not register with the
            // provider again.
            if (updateListeners.size() == 1) {
                provider.startUpdates();
            }
        }
    }

    @Override
    public void onProviderFailed(LocationProvider failedProvider) {
        // Only a Play Services failure leads to the platform fallback; a failure reported by the
        // platform provider is ignored.
        if (!(failedProvider instanceof PlayServicesLocationProvider)) {
            return;
        }

        failedProvider.stop();
        provider = new PlatformLocationProvider(this, true);
        if (!provider.start(context)) {
            LOG.warn("Location not available");
        } else if (updateListeners.size() > 0) {
            provider.startUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps only latitude, longitude, accuracy and time from the platform Location.
        this.location = new DeviceLocation(
                location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
        synchronized (updateListeners) {
            for (LocationUpdateListener l : updateListeners) {
                l.onLocationUpdate(this.location);
            }
        }
    }

    @Override
    public void removeUpdateListener(LocationUpdateListener listener) {
        if (isProviderMissing()) {
            return;
        }

        synchronized (updateListeners) {
            updateListeners.remove(listener);

            // When the last listener leaves, updates stop but the provider stays started and the
            // cached fix is kept.
            if (updateListeners.size() == 0) {
                provider.stopUpdates();
            }
        }
    }
}
