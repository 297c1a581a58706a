/*
 * LocationProvider backed by the Play Services fused location API. start builds the API client and
 * a LocationRequest only when permission is granted and Play Services is available. startUpdates
 * only connects; onConnected then passes the last known fix through the age check and, when the
 * interval is positive, requests ongoing updates. A failed connection clears the client and
 * reports the failure to the listener.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Implementation of {@link LocationProvider} using Google Play Services location API.
 */
public class PlayServicesLocationProvider extends LocationProvider implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;

    public PlayServicesLocationProvider(LocationProviderListener listener) {
        super(listener);
    }

    @Override public synchronized void stop() {
        // Runs before the client is cleared, since stopUpdates needs the client to remove the
        // registration.
        stopUpdates();
        locationRequest = null;

        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // No action
    }

    @Override public void onLocationChanged(Location location) {
        deliverLocation(location);
    }

    @Override public synchronized void onConnected(Bundle connectionHint) {
        if (apiClient == null) {
            return; // Might have been called after stopping
        }

        // This fix goes through the age filter; later ones arriving through onLocationChanged do not.
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        onLocation(location);

        // A zero or negative interval means only the last known fix is given, with no ongoing
        // updates.
        if (getUpdateInterval() <= 0) {
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override public synchronized void onConnectionFailed(ConnectionResult result) {
        // Cleared before reporting so a late call into onConnected returns early.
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

        // Any result other than zero returns false, leaving the caller free to try another
        // provider.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
            return false;
        }

        apiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();

        locationRequest = new LocationRequest();
        // The request's interval is read from getUpdateInterval here, at start.
        locationRequest.setInterval(getUpdateInterval());
        return true;
    }

    @Override public synchronized void startUpdates() {
        if (apiClient == null) {
            throw new IllegalStateException(PlayServicesLocationProvider.class.getSimpleName() + " not initialized");
        }

        // Connects only when neither connected nor connecting, so repeated calls don't restart a
        // connection in progress.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override public synchronized void stopUpdates() {
        // The null check lets stop run after a failed connection or a second time.
        if (apiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }
}
