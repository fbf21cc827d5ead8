// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.GeocodeQuery): a place name to look
// up, optionally within one city ("" for anywhere).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    public final String locationName;
    public final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
