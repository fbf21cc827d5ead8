// Stand-in for AMap's map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker's picture.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    public final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
