/*
 * Holds a latitude and longitude and defines equality on both. Two points are equal when both
 * coordinates match exactly, and hashCode combines the same two values, so equal points hash alike
 * in sets and maps.
 */
package eu.galdarex.bgrouplibrary.data.store;

import java.io.Serializable;
import java.util.Objects;

public class GeoPoint implements Serializable {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Compares the doubles exactly, with no tolerance: 48.1 and 48.1000001 make two different
     * points.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can equal a plain GeoPoint.
        if (!(o instanceof GeoPoint)) return false;
        final GeoPoint other = (GeoPoint) o;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        // Boxes both coordinates and hashes them in the same order as equals compares them.
        return Objects.hash(latitude, longitude);
    }
}
