package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

/**
 * Binds the folder name view by id. A missing id or a view of another class fails during binding.
 */
public class PopupCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PopupCategoryAdapter.ViewHolder holder;

  @UiThread
  public PopupCategoryAdapter$ViewHolder_ViewBinding(PopupCategoryAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupCategoryAdapter.ViewHolder holder = this.holder;
    // unbind works once. A second call throws, because the first call drops the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvAlbumName = null;
  }
}
