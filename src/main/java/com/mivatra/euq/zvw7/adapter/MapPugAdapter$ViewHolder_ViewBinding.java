/*
 * Wires a MapPugAdapter row's three views into the holder's fields and clears them once. The
 * constructor finds them by id, and unbind nulls them.
 */
package com.mivatra.euq.zvw7.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

import org.raphets.roundimageview.RoundImageView;

public class MapPugAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind call fails.
   */
  public MapPugAdapter.ViewHolder holder;

  @UiThread
  public MapPugAdapter$ViewHolder_ViewBinding(MapPugAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Throws if item_map_pug lacks the id or the view is not a RoundImageView.
    holder.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", RoundImageView.class);
    holder.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    holder.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPugAdapter.ViewHolder holder = this.holder;
    // This guard makes unbind valid only once per binding object.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivAlbum = null;
    holder.tvAlbumName = null;
    holder.clRootView = null;
  }
}
