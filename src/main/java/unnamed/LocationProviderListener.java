package unnamed;

import android.location.Location;

/**
 * Callback interface for handling location updates.
 */
public interface LocationProviderListener {
    void onLocationChanged(Location location);

    /**
     * Called when a provider can no longer deliver locations.
     */
    void onProviderFailed(LocationProvider provider);
}
