/*
 * Connects PhotoFragment to its layout. The constructor looks up nine views in source and stores
 * them on the fragment's fields. It then attaches debounced click listeners to four more views,
 * and all four forward the tapped view to the same target.onClick. unbind reverses both steps by
 * nulling the fragment's fields and detaching the listeners, and it may run only once per binding.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public PhotoFragment target;

  /**
   * The four view fields keep the click targets so that unbind can remove their listeners, because
   * the fragment itself holds no reference to these views.
   */
  public View viewFlTabVideo;

  public View viewTvCancel;

  public View viewFlTabPhoto;

  public View viewFlTabSecret;

  @UiThread
  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted description in its message, if the id is absent from
    // source; the typed variants also throw if the view is not of the requested class.
    target.tvTabPhoto = Utils.findRequiredViewAsType(source, R.id.tvTabPhoto, "field 'tvTabPhoto'", TextView.class);
    target.viewPhotoIndicator = Utils.findRequiredView(source, R.id.viewPhotoIndicator, "field 'viewPhotoIndicator'");
    target.tvTabVideo = Utils.findRequiredViewAsType(source, R.id.tvTabVideo, "field 'tvTabVideo'", TextView.class);
    target.viewVideoIndicator = Utils.findRequiredView(source, R.id.viewVideoIndicator, "field 'viewVideoIndicator'");
    target.tvTabSecret = Utils.findRequiredViewAsType(source, R.id.tvTabSecret, "field 'tvTabSecret'", TextView.class);
    target.viewSecretIndicator = Utils.findRequiredView(source, R.id.viewSecretIndicator, "field 'viewSecretIndicator'");
    target.lnTitleView = Utils.findRequiredViewAsType(source, R.id.lnTitleView, "field 'lnTitleView'", LinearLayout.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    viewFlTabPhoto = Utils.findRequiredView(source, R.id.flTabPhoto, "method 'onClick'");
    // The listener is debounced by the library, so rapid repeat taps are dropped before they reach
    // target.onClick; the same pattern follows for the video, secret and cancel views.
    viewFlTabPhoto.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewFlTabVideo = Utils.findRequiredView(source, R.id.flTabVideo, "method 'onClick'");
    viewFlTabVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewFlTabSecret = Utils.findRequiredView(source, R.id.flTabSecret, "method 'onClick'");
    viewFlTabSecret.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewTvCancel = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewTvCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    // A second unbind finds target null and throws instead of touching state that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabPhoto = null;
    target.viewPhotoIndicator = null;
    target.tvTabVideo = null;
    target.viewVideoIndicator = null;
    target.tvTabSecret = null;
    target.viewSecretIndicator = null;
    target.lnTitleView = null;
    target.flSelectTitle = null;
    target.tvSelectCount = null;

    // Each listener is removed before its reference is dropped, so the detached views can no
    // longer call into the fragment.
    viewFlTabPhoto.setOnClickListener(null);
    viewFlTabPhoto = null;
    viewFlTabVideo.setOnClickListener(null);
    viewFlTabVideo = null;
    viewFlTabSecret.setOnClickListener(null);
    viewFlTabSecret = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
