// Stand-in for AMap's map SDK (com.amap.api.maps.model.MarkerOptions): what a new marker looks like.
package com.amap.api.maps.model;

public class MarkerOptions {

    public LatLng position;
    public BitmapDescriptor icon;
    public boolean visible = true;
    public boolean draggable;
    public boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Stored only; AMap's map lays a flat marker on the ground, not facing the screen.
     */
    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
