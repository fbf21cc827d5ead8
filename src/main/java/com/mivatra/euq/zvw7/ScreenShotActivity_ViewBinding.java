/*
 * Connects the activity to its layout. The constructor finds eight views by id and stores them in
 * the activity's fields. It then attaches a listener to five views, and each listener forwards the
 * click to the activity's onClick, which switches on the view id. Those five views are kept in
 * fields so that unbind can detach their listeners. unbind also clears the activity's view fields,
 * and a second call throws because the first one sets target to null.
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

public class ScreenShotActivity_ViewBinding implements Unbinder {
  public ScreenShotActivity target;

  public View ivPageBackView;

  public View tvDeleteView;

  public View ivAddSecretView;

  public View tvAddToView;

  public View tvCancelView;

  @UiThread
  public ScreenShotActivity_ViewBinding(final ScreenShotActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error message.
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.clTitle, "field 'clTitle'", ConstraintLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvPhotoCount, "field 'tvPhotoCount'", TextView.class);
    target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
    target.flSelectTitle = Utils.findRequiredViewAsType(source, R.id.flSelectTitle, "field 'flSelectTitle'", FrameLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
    ivAddSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
    tvAddToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    tvCancelView = view;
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
    ScreenShotActivity target = this.target;
    // target serves as the bound flag, where null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitle = null;
    target.rvContent = null;
    target.tvPhotoCount = null;
    target.lnEditView = null;
    target.tvSelectCount = null;
    target.clEmpty = null;
    target.flSelectTitle = null;
    target.tvPageTitle = null;

    // Listeners are detached while the views are still held; once the fields are nulled, the views
    // can no longer be reached.
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivAddSecretView.setOnClickListener(null);
    ivAddSecretView = null;
    tvAddToView.setOnClickListener(null);
    tvAddToView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
