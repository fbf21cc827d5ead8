/*
 * Connects MapPugActivity's public view fields and its onClick handler to the inflated layout. The
 * constructor looks up each required view by id, writes it into the activity and routes clicks on
 * viewTag and ivPageBack to onClick. unbind reverses all of this and may run only once.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

public class MapPugActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  public MapPugActivity target;

  /**
   * These two views are kept only so unbind can detach their click listeners. ivPageBack has no
   * field in the activity.
   */
  public View viewTagView;

  public View pageBackView;

  @UiThread
  public MapPugActivity_ViewBinding(final MapPugActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout, so a layout change that
    // drops one of these views fails at bind time.
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag' and method 'onClick'");
    target.viewTag = view;
    viewTagView = view;
    // The debouncing listener drops a click that follows another before the main thread has
    // re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flBannerAd = Utils.findRequiredViewAsType(source, R.id.flBannerAd, "field 'flBannerAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity holds no view references after unbind.
    target.tvPhotoCount = null;
    target.mapView = null;
    target.rvContent = null;
    target.clEmpty = null;
    target.viewTag = null;
    target.flBannerAd = null;

    viewTagView.setOnClickListener(null);
    viewTagView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
