// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.RegeocodeAddress): the address
// found for a point; empty fields when the point lies outside the service's area.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    public final String province;
    public final String city;

    public RegeocodeAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
