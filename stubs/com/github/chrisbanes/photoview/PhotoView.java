// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its picture as an ImageView does. A single tap (once it cannot be a double tap) reports
 * where it fell, as fractions of the view's size, to the {@link OnPhotoTapListener}. It does not
 * zoom.
 */
public class PhotoView extends ImageView {

    private final GestureDetector detector;
    private OnPhotoTapListener listener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()),
                            e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
