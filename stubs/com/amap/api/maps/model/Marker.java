// Stand-in for AMap's map SDK (com.amap.api.maps.model.Marker): a marker placed on the map.
package com.amap.api.maps.model;

public class Marker {

    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
    }
}
