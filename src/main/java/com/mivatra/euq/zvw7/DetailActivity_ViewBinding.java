/*
 * Connects a DetailActivity to the views inside a root view, and later disconnects it. The
 * constructor looks up each view by id and stores the typed ones in the activity's fields. It
 * attaches listeners that forward to the activity and keeps the raw views in this object's fields.
 * unbind uses those saved views to detach exactly the listeners it added. unbind must follow the
 * constructor and may run only once. It clears the activity's view fields first, then removes
 * every listener and drops its own references.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DetailActivity's views, its six click targets to onClick and the pager's page selection
 * to onPageChange.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind. A null value means the binding has already been
   * released.
   */
  public DetailActivity target;

  public View viewFlipperView;

  public View viewPagerView;

  /**
   * Kept so that unbind can remove this exact listener. A pager can hold several page listeners,
   * so this one must be removed by reference.
   */
  public ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;

  public View shareView;

  public View moreView;

  public View photoInfoView;

  public View deleteView;

  public View pageBackView;

  /**
   * Must run on the UI thread, and source must contain every id below. The description string
   * passed with each lookup becomes part of the error raised when an id is absent.
   */
  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // viewFlipper is both a field and a click target (a tap stops the slideshow).
    view = Utils.findRequiredView(source, R.id.viewFlipper, "field 'viewFlipper' and method 'onClick'");
    target.viewFlipper = Utils.castView(view, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    viewFlipperView = view;
    // The debouncing listener keeps rapid repeated taps from all reaching onClick. Each listener
    // passes the clicked view, so the activity's single onClick can tell the six targets apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a selected page reaches onPageChange; scrolling and state changes are ignored.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // An anonymous listener is needed because the pager interface has three callbacks. The
    // reference is saved so that unbind can pass the same object to removeOnPageChangeListener.
    viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageChange(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
    // These four views only display data and get no listeners, so no reference to them is saved
    // here.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvPhotoDes = Utils.findRequiredViewAsType(source, R.id.tvPhotoDes, "field 'tvPhotoDes'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.flTitle, "field 'flTitle'", FrameLayout.class);
    target.clBottomEdit = Utils.findRequiredViewAsType(source, R.id.clBottomEdit, "field 'clBottomEdit'", ConstraintLayout.class);
    // The remaining targets are bound for clicks only and are never stored in the activity.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPhotoInfo, "method 'onClick'");
    photoInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The local copy lets the activity's fields be cleared after this.target has been set to null.
    DetailActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.viewPager = null;
    target.tvCreateTime = null;
    target.tvPhotoDes = null;
    target.flTitle = null;
    target.clBottomEdit = null;

    // Detaching the click listeners stops late clicks from reaching an activity whose view fields
    // are now null.
    viewFlipperView.setOnClickListener(null);
    viewFlipperView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
    viewPagerOnPageChangeListener = null;
    viewPagerView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    photoInfoView.setOnClickListener(null);
    photoInfoView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
