// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.GeocodeSearch). The real one asks
// AMap's servers; this one answers from PlaceTable. Like the real one, answers arrive later on the
// main thread, with code AMapException.CODE_AMAP_SUCCESS.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

    /**
     * Coordinate system of AMap's own maps.
     */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Names the point: the nearest known place.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            if (listener != null) {
                RegeocodeAddress address = PlaceTable.nearest(query.getPoint());
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * Finds the places with the query's name.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        handler.post(() -> {
            if (listener != null) {
                GeocodeResult result = new GeocodeResult(query, PlaceTable.byName(query.getLocationName()));
                listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
