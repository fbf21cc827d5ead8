// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    /**
     * Unlike AMap's class, which offers getRegeocodeQuery(), this stub has no such getter, so the
     * query can be read only from this public field.
     */
    public final RegeocodeQuery query;
    public final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
