/*
 * ButterKnife.bind in TitleHolder's constructor finds this class by its name and runs its
 * constructor, which sets the date text and the select-all box. unbind clears both fields and
 * throws if it is called twice.
 */
package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

/**
 * Binds the date header views by id. A missing id or a view of another class fails during binding.
 */
public class PhotoAdapter$TitleHolder_ViewBinding implements Unbinder {
  public PhotoAdapter.TitleHolder holder;

  @UiThread
  public PhotoAdapter$TitleHolder_ViewBinding(PhotoAdapter.TitleHolder holder, View source) {
    this.holder = holder;

    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    holder.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.TitleHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing holder before the fields is what lets a repeated unbind be detected.
    this.holder = null;

    // The header views are released, so the holder keeps no reference to them.
    holder.tvDate = null;
    holder.ivSelectAll = null;
  }
}
