/*
 * Looks up the map view and the back button in a MapViewActivity's layout, stores the map in the
 * activity and forwards back clicks to its onClick. unbind may run once; it clears the map field
 * and detaches the click listener.
 */
package com.mivatra.euq.zvw7;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

/**
 * Binds MapViewActivity's map and its back click to onClick().
 */
public class MapViewActivity_ViewBinding implements Unbinder {
  public MapViewActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  public View pageBackView;

  @UiThread
  public MapViewActivity_ViewBinding(final MapViewActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // onClick takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapViewActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
