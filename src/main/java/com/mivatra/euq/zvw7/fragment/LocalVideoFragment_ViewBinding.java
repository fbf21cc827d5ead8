/*
 * Connects LocalVideoFragment to its layout. The constructor looks up each view by id in source,
 * fails when a required view is missing or has the wrong type, and assigns the fragment's fields.
 * Clicks on four views are routed to the fragment's onClick through a debouncing listener. unbind
 * reverses this exactly once, nulling the fields and detaching the listeners.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class LocalVideoFragment_ViewBinding implements Unbinder {
  public LocalVideoFragment target;

  /**
   * These four references exist only so unbind can remove the click listeners it installed.
   */
  public View viewAddSecret;

  public View viewOpenPermission;

  public View viewAddTo;

  public View viewDelete;

  @UiThread
  public LocalVideoFragment_ViewBinding(final LocalVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is of another
    // type, so a layout change that drops these views fails here.
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.tvPermissionTip = Utils.findRequiredViewAsType(source, R.id.tvPermissionTip, "field 'tvPermissionTip'", TextView.class);
    View view;
    // tvOpenPermission is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tvOpenPermission, "field 'tvOpenPermission' and method 'onClick'");
    target.tvOpenPermission = Utils.castView(view, R.id.tvOpenPermission, "field 'tvOpenPermission'", TextView.class);
    viewOpenPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivAddSecret, tvAddTo and tvDelete are click targets only and get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    viewAddSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
    viewAddTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoFragment target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnEditView = null;
    target.rvContent = null;
    target.lnEmpty = null;
    target.tvPermissionTip = null;
    target.tvOpenPermission = null;

    // Listeners are detached so the kept views no longer call into the fragment.
    viewOpenPermission.setOnClickListener(null);
    viewOpenPermission = null;
    viewAddSecret.setOnClickListener(null);
    viewAddSecret = null;
    viewAddTo.setOnClickListener(null);
    viewAddTo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
