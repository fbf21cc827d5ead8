/*
 * The constructor keeps the holder and fills its four view fields from source in one pass. unbind
 * sets them back to null, and it may run only once per binding, because it throws when the holder
 * is already gone.
 */
package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

/**
 * Binds the album picker row views by id. A missing id or a view of another class fails during
 * binding.
 */
public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlbumAdapter.ViewHolder holder;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    holder.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    holder.tvAlbumCount = Utils.findRequiredViewAsType(source, R.id.tvAlbumCount, "field 'tvAlbumCount'", TextView.class);
    holder.lnRootView = Utils.findRequiredViewAsType(source, R.id.lnRootView, "field 'lnRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the holder already null and throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling the fields drops the holder's references to the row views, so the views can be
    // collected once the row is released.
    holder.ivAlbum = null;
    holder.tvAlbumName = null;
    holder.tvAlbumCount = null;
    holder.lnRootView = null;
  }
}
