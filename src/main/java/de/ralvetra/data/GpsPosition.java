/*
 * Immutable GPS fix whose boxed coordinates and integer accuracy are fixed by the constructor and
 * only read afterwards.
 */
package de.ralvetra.data;

public final class GpsPosition {
    private Double latitude;
    private Double longitude;
    private int accuracy;

    /**
     * Values are stored as given with no checks, so either coordinate may be null.
     */
    public GpsPosition(Double lat, Double lon, int acc) {
        this.latitude = lat;
        this.longitude = lon;
        this.accuracy = acc;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final int getAccuracy() {
        return this.accuracy;
    }
}
