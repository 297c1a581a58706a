package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

/**
 * Implementation of {@link LocationProvider} using Google Play Services location API.
 */
public class PlayServicesLocationProvider extends LocationProvider implements
        pl.b,
        pl.c,
        aah {

    private LocationRequest locationRequest;
    private pl apiClient;

    public PlayServicesLocationProvider(LocationProviderListener listener) {
        super(listener);
    }

    @Override public synchronized void stop() {
        // Runs while apiClient is still set, since stopUpdates does nothing once it is null.
        stopUpdates();
        locationRequest = null;

        if (apiClient != null) {
            apiClient.c();
            apiClient = null;
        }
    }

    @Override
    public void a(int cause) {
        // No action
    }

    @Override public void a(Location location) {
        deliverLocation(location);
    }

    @Override public synchronized void a(Bundle connectionHint) {
        if (apiClient == null) {
            return; // Might have been called after stopping
        }

        // This fix goes through the age filter; later ones arriving through a(Location) do not.
        Location location = aai.b.a(apiClient);
        onLocation(location);

        // A non-positive interval leaves only that single fix.
        if (getUpdateInterval() <= 0) {
            return;
        }

        aai.b.a(apiClient, locationRequest, this);
    }

    @Override public synchronized void a(pa result) {
        // Cleared before reporting so a late call into a(Bundle) returns early.
        apiClient = null;
        listener.onProviderFailed(this);
    }

    @Override public synchronized boolean start(Context context) {
        if (apiClient != null) {
            throw new IllegalStateException("GoogleApiClient already initialized");
        }

        if (!hasLocationPermission(context)) {
            return false;
        }

        // Any non-zero result returns false, letting the caller fall back to another provider.
        if (pc.a().a(context) != 0) {
            return false;
        }

        apiClient = new pl.a(context)
            .a((pl.b) this)
            .a((pl.c) this)
            .a((ph) aai.a)
            .b();

        locationRequest = new LocationRequest();
        // The interval is read once here; later setUpdateInterval calls do not change this
        // request.
        locationRequest.a(getUpdateInterval());
        return true;
    }

    @Override public synchronized void startUpdates() {
        if (apiClient == null) {
            // Requires a successful start().
            throw new IllegalStateException(PlayServicesLocationProvider.class.getSimpleName() + " not initialized");
        }

        if (!apiClient.d() && !apiClient.e()) {
            apiClient.b();
        }
    }

    @Override public synchronized void stopUpdates() {
        if (apiClient != null) {
            aai.b.a(apiClient, this);
        }
    }
}
