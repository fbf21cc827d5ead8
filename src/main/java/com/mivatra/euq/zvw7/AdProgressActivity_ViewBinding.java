/*
 * ButterKnife binding: the constructor finds the three progress views in source and assigns them
 * to target, and unbind nulls them. Because target is cleared on the first unbind, a second unbind
 * throws IllegalStateException.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds AdProgressActivity's progress views; it sets no click listeners.
 */
public class AdProgressActivity_ViewBinding implements Unbinder {
  public AdProgressActivity target;

  @UiThread
  public AdProgressActivity_ViewBinding(AdProgressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another view type, and the quoted
    // text names the field in that error.
    target.tvProgressTitle = Utils.findRequiredViewAsType(source, R.id.tvProgressTitle, "field 'tvProgressTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgressTitle = null;
    target.progressBar = null;
    target.tvProgress = null;
  }
}
