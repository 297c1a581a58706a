/*
 * Stores the four values of a fix in final fields set by the constructor, so a fix cannot change
 * after it is handed out. Latitude and longitude are read through getters.
 */
package unnamed;

/**
 * An immutable location fix as handed to {@link LocationSource.LocationUpdateListener}s.
 */
public class DeviceLocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long time;

    public DeviceLocation(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
