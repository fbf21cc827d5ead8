/*
 * ButterKnife binding for CreateAlbumActivity. The constructor assigns the name field and gives
 * tvSure and ivPageBack listeners that both forward to target.onClick, which tells them apart by
 * view id. The two views are kept so unbind can remove their listeners as well as clear the field.
 * A second unbind throws because target is already null.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CreateAlbumActivity's name entry, and its sure and back clicks to onClick.
 */
public class CreateAlbumActivity_ViewBinding implements Unbinder {
  public CreateAlbumActivity target;

  public View viewSure;

  public View viewPageBack;

  @UiThread
  public CreateAlbumActivity_ViewBinding(final CreateAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.etAlbumName = Utils.findRequiredViewAsType(source, R.id.etAlbumName, "field 'etAlbumName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
    viewSure = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap on
    // sure calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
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
    CreateAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAlbumName = null;

    // Removing the listeners drops their references to the activity held by the views.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
