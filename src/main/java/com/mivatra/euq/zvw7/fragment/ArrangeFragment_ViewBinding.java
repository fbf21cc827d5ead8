/*
 * Binds ArrangeFragment's nine annotated view fields to the views of its layout and clears them
 * again. The constructor looks each view up by id and fails on a missing id with the quoted field
 * description. No click listeners are attached, so unbind only nulls the fields. A second unbind
 * throws IllegalStateException, because target is already null.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;
import com.wenchao.cardstack.CardStack;

public class ArrangeFragment_ViewBinding implements Unbinder {
  public ArrangeFragment target;

  @UiThread
  public ArrangeFragment_ViewBinding(ArrangeFragment target, View source) {
    this.target = target;

    target.tvTutorials = Utils.findRequiredViewAsType(source, R.id.tvTutorials, "field 'tvTutorials'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardStack.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
    target.tvTabPhoto = Utils.findRequiredViewAsType(source, R.id.tvTabPhoto, "field 'tvTabPhoto'", TextView.class);
    target.tvTabVideo = Utils.findRequiredViewAsType(source, R.id.tvTabVideo, "field 'tvTabVideo'", TextView.class);
    // The two indicators are bound as plain View, so no type cast is checked for them.
    target.viewPhotoIndicator = Utils.findRequiredView(source, R.id.viewPhotoIndicator, "field 'viewPhotoIndicator'");
    target.viewVideoIndicator = Utils.findRequiredView(source, R.id.viewVideoIndicator, "field 'viewVideoIndicator'");
    target.rvPhotoContent = Utils.findRequiredViewAsType(source, R.id.rvPhotoContent, "field 'rvPhotoContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTutorials = null;
    target.container = null;
    target.rvContent = null;
    target.lnContent = null;
    target.tvTabPhoto = null;
    target.tvTabVideo = null;
    target.viewPhotoIndicator = null;
    target.viewVideoIndicator = null;
    target.rvPhotoContent = null;
  }
}
