/*
 * Connects AlbumFragment's annotated fields and its click handler to the views of the inflated
 * layout. The constructor looks up each required view by id and stores three of them in the
 * fragment. It gives six views a debouncing listener that forwards to onClick and keeps those six
 * here, so unbind can detach their listeners. unbind clears the fragment's fields and those
 * listeners, and a second call throws IllegalStateException.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  public AlbumFragment target;

  public View addMoreAlbumView;

  public View openProView;

  public View timeGalleryView;

  public View mapGalleryView;

  public View videoGalleryView;

  public View screenShotView;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing from the layout,
    // so the layout and the bindings must stay in step.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvAddMoreAlbum, "field 'tvAddMoreAlbum' and method 'onClick'");
    target.tvAddMoreAlbum = Utils.castView(view, R.id.tvAddMoreAlbum, "field 'tvAddMoreAlbum'", TextView.class);
    addMoreAlbumView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenPro, "field 'tvOpenPro' and method 'onClick'");
    target.tvOpenPro = Utils.castView(view, R.id.tvOpenPro, "field 'tvOpenPro'", TextView.class);
    openProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only carry a click binding are not stored in the fragment. They are kept here
    // solely so that unbind can reach them.
    view = Utils.findRequiredView(source, R.id.tvTimeGallery, "method 'onClick'");
    timeGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMapGallery, "method 'onClick'");
    mapGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideoGallery, "method 'onClick'");
    videoGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreenShot, "method 'onClick'");
    screenShotView = view;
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
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvAddMoreAlbum = null;
    target.tvOpenPro = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // holds the fragment.
    addMoreAlbumView.setOnClickListener(null);
    addMoreAlbumView = null;
    openProView.setOnClickListener(null);
    openProView = null;
    timeGalleryView.setOnClickListener(null);
    timeGalleryView = null;
    mapGalleryView.setOnClickListener(null);
    mapGalleryView = null;
    videoGalleryView.setOnClickListener(null);
    videoGalleryView = null;
    screenShotView.setOnClickListener(null);
    screenShotView = null;
  }
}
