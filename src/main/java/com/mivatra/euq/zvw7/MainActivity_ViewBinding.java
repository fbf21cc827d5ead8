/*
 * Binds MainActivity's view fields by id and wires the four tab containers so that a click calls
 * MainActivity.onClick, then undoes both in unbind. The constructor must run after the layout is
 * inflated on the UI thread, because each lookup requires its id to be present.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which is also how a second unbind is detected.
   */
  public MainActivity target;

  /**
   * The tab container views are kept so unbind can remove their click listeners afterwards.
   */
  public View viewTabArrange;

  public View viewTabAlbum;

  public View viewTabPhoto;

  public View viewTabSetting;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.ivTabArrange = Utils.findRequiredViewAsType(source, R.id.ivTabArrange, "field 'ivTabArrange'", ImageView.class);
    target.tvTabArrange = Utils.findRequiredViewAsType(source, R.id.tvTabArrange, "field 'tvTabArrange'", TextView.class);
    target.ivTabAlbum = Utils.findRequiredViewAsType(source, R.id.ivTabAlbum, "field 'ivTabAlbum'", ImageView.class);
    target.tvTabAlbum = Utils.findRequiredViewAsType(source, R.id.tvTabAlbum, "field 'tvTabAlbum'", TextView.class);
    target.ivTabPhoto = Utils.findRequiredViewAsType(source, R.id.ivTabPhoto, "field 'ivTabPhoto'", ImageView.class);
    target.tvTabPhoto = Utils.findRequiredViewAsType(source, R.id.tvTabPhoto, "field 'tvTabPhoto'", TextView.class);
    target.ivTabSetting = Utils.findRequiredViewAsType(source, R.id.ivTabSetting, "field 'ivTabSetting'", ImageView.class);
    target.tvTabSetting = Utils.findRequiredViewAsType(source, R.id.tvTabSetting, "field 'tvTabSetting'", TextView.class);
    target.lnBottomMenu = Utils.findRequiredViewAsType(source, R.id.lnBottomMenu, "field 'lnBottomMenu'", ConstraintLayout.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    view = Utils.findRequiredView(source, R.id.lnTabArrange, "method 'onClick'");
    viewTabArrange = view;
    // DebouncingOnClickListener drops a rapid second click, so quick double taps do not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabAlbum, "method 'onClick'");
    viewTabAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabPhoto, "method 'onClick'");
    viewTabPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTabSetting, "method 'onClick'");
    viewTabSetting = view;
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
    MainActivity target = this.target;
    // After the first unbind the target is null, so a repeated call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTabArrange = null;
    target.tvTabArrange = null;
    target.ivTabAlbum = null;
    target.tvTabAlbum = null;
    target.ivTabPhoto = null;
    target.tvTabPhoto = null;
    target.ivTabSetting = null;
    target.tvTabSetting = null;
    target.lnBottomMenu = null;
    target.viewTag = null;

    // Removing each listener drops its reference to the activity, and the view field is then
    // nulled.
    viewTabArrange.setOnClickListener(null);
    viewTabArrange = null;
    viewTabAlbum.setOnClickListener(null);
    viewTabAlbum = null;
    viewTabPhoto.setOnClickListener(null);
    viewTabPhoto = null;
    viewTabSetting.setOnClickListener(null);
    viewTabSetting = null;
  }
}
