// Stand-in for AMap's map SDK (com.amap.api.maps.UiSettings): the map's controls, kept as set.
package com.amap.api.maps;

public class UiSettings {

    public boolean zoomControlsEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean myLocationButtonEnabled;
    public int logoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /**
     * No logo is drawn here; AMap's map lifts its logo by this margin.
     */
    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
