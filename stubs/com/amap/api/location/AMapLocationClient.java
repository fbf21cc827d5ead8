// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient). Its positioning needs
// AMap's native libraries and servers, which are not here: each startLocation reports, on the main
// thread, that no location could be had.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final int ERROR_NO_LOCATION = 12;
    public static final String ERROR_NO_LOCATION_INFO = "location service not available";

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AMapLocationListener listener;
    public AMapLocationClientOption option = new AMapLocationClientOption();

    public final Runnable report = () -> {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(ERROR_NO_LOCATION, ERROR_NO_LOCATION_INFO, 0, 0, ""));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    /**
     * A report not yet delivered is dropped.
     */
    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
