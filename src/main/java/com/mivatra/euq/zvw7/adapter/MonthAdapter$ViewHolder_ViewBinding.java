/*
 * Wires the five views of a MonthAdapter row into the holder's fields, and clears them again in
 * unbind. Both the header and the month content are looked up, since one layout serves both row
 * kinds.
 */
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

public class MonthAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null.
   */
  public MonthAdapter.ViewHolder holder;

  @UiThread
  public MonthAdapter$ViewHolder_ViewBinding(MonthAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Throws if item_time_month lacks this id or the view has a different class.
    holder.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    holder.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    holder.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    holder.clContent = Utils.findRequiredViewAsType(source, R.id.clContent, "field 'clContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthAdapter.ViewHolder holder = this.holder;
    // A second unbind call throws here because the first one already set holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvYear = null;
    holder.ivAlbum = null;
    holder.tvTime = null;
    holder.tvCount = null;
    holder.clContent = null;
  }
}
