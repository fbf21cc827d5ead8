// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.GeocodeAddress): one place found by
// name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    public final String province;
    public final String city;
    public final LatLonPoint latLonPoint;

    public GeocodeAddress(String province, String city, LatLonPoint latLonPoint) {
        this.province = province;
        this.city = city;
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
