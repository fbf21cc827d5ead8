// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.GeocodeResult): the places found
// for a name, best first; empty when none is known.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    public final GeocodeQuery query;
    public final List<GeocodeAddress> addresses;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
