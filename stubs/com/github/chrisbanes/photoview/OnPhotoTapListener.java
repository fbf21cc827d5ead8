// Stand-in for PhotoView's photo tap listener (com.github.chrisbanes.photoview).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the view.
 */
public interface OnPhotoTapListener {

    /**
     * @param view the PhotoView tapped
     * @param x    where the tap fell, as a fraction (0..1) of the view's width
     * @param y    where the tap fell, as a fraction (0..1) of the view's height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
