/*
 * Injects the title and entry views into a PasswordActivity and wires the sure and back buttons to
 * its single onClick. That method receives the clicked view, so it can tell the two buttons apart.
 * The two button views are kept here so that unbind can detach their listeners after clearing the
 * activity's fields. unbind may run only once.
 */
package com.mivatra.euq.zvw7;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PasswordActivity's title and entry, and its sure and back clicks to onClick.
 */
public class PasswordActivity_ViewBinding implements Unbinder {
  public PasswordActivity target;

  /**
   * Held only so that unbind can clear this button's listener.
   */
  public View viewSure;

  public View viewPageBack;

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tvPasswordTitle, "field 'tvPasswordTitle'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
    viewSure = view;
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
    PasswordActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPasswordTitle = null;
    target.etPassword = null;

    viewSure.setOnClickListener(null);
    viewSure = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
