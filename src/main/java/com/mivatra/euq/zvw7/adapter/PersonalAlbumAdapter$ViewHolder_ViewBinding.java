package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

/**
 * Binds each album row view by id. A missing id or a view of another class fails during binding,
 * not later.
 */
public class PersonalAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PersonalAlbumAdapter.ViewHolder holder;

  @UiThread
  public PersonalAlbumAdapter$ViewHolder_ViewBinding(PersonalAlbumAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    holder.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    holder.tvAlbumCount = Utils.findRequiredViewAsType(source, R.id.tvAlbumCount, "field 'tvAlbumCount'", TextView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    holder.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAlbumAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, since the first one already dropped the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Fields are nulled so the holder no longer keeps the row's views.
    holder.ivAlbum = null;
    holder.tvAlbumName = null;
    holder.tvAlbumCount = null;
    holder.ivSelect = null;
    holder.clRootView = null;
  }
}
