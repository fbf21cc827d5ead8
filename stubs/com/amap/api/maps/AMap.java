// Stand-in for AMap's map SDK (com.amap.api.maps.AMap). The real map draws with native libraries
// and AMap's tiles, which are not here: this one keeps the camera and the markers added to it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final float MAX_ZOOM = 20f;

    public final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    public float minZoomLevel = 3f;
    /**
     * Starts over the centre of Beijing, like AMap's own map.
     */
    public CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The zoom is kept between the minimum zoom level and the maximum.
     */
    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(minZoomLevel, Math.min(MAX_ZOOM, update.zoom));
        cameraPosition = new CameraPosition(update.target, zoom);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
        if (cameraPosition.zoom < level) {
            cameraPosition = new CameraPosition(cameraPosition.target, level);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}
