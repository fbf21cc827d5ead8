package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

/**
 * Binds each holder field by view id. Binding fails at once if an id is missing or the view has
 * another class.
 */
public class ArrangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ArrangeAdapter.ViewHolder holder;

  @UiThread
  public ArrangeAdapter$ViewHolder_ViewBinding(ArrangeAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // The field icSelect is filled from the layout id ivSelect, not from an id of the same name.
    holder.icSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'icSelect'", ImageView.class);
    holder.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    holder.flSelect = Utils.findRequiredViewAsType(source, R.id.flSelect, "field 'flSelect'", FrameLayout.class);
    holder.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeAdapter.ViewHolder holder = this.holder;
    // unbind works once. A second call throws, because the first call drops the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Fields are nulled so the holder no longer keeps the row's views.
    holder.ivPhoto = null;
    holder.tvTime = null;
    holder.icSelect = null;
    holder.clRootView = null;
    holder.flSelect = null;
    holder.ivPlayer = null;
  }
}
