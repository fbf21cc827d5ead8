// Stand-in for AMap's search SDK (com.amap.api.services.core.LatLonPoint): a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {

    public final double latitude;
    public final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
