package unnamed;

/**
 * An object capable of supplying location updates.
 */
public interface LocationSource {
    DeviceLocation getLocation();

    public interface LocationUpdateListener {
        void onLocationUpdate(DeviceLocation location);
    }

    /**
     * Listeners receive each later location update until removed.
     */
    void addUpdateListener(LocationUpdateListener listener);

    void removeUpdateListener(LocationUpdateListener listener);
}
