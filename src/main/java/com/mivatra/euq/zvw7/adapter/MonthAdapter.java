/*
 * Shows MonthTimeAlbum entries as either year headers or month rows, picked by each entry's type.
 * A "title" entry shows only the year label. Any other entry shows a content block with the month,
 * a cover loaded through Glide and a formatted photo count. Taps on the content block pass the
 * holder's current position and the entry's month to the listener.
 */
package com.mivatra.euq.zvw7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.MonthTimeAlbum;

import com.bumptech.glide.Glide;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {

    /**
     * Used to read the year, month and photo_count strings and as the context for Glide.
     */
    public Context context;
    public List<MonthTimeAlbum> albums;

    public OnMonthClickListener listener;

    public MonthAdapter(Context context, List<MonthTimeAlbum> albums, OnMonthClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_month, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MonthTimeAlbum album = albums.get(position);
        // equals is called on type itself, so every entry needs a non-null type. A header's text
        // is the year value followed directly by the year string.
        if (album.type.equals("title")) {
            holder.tvYear.setText(String.format("%s%s", album.year, context.getString(R.string.year)));
            holder.tvYear.setVisibility(View.VISIBLE);
            // Each branch sets both visibilities because a holder can be reused between header and
            // month rows.
            holder.clContent.setVisibility(View.GONE);
        } else {
            holder.tvYear.setVisibility(View.GONE);
            holder.clContent.setVisibility(View.VISIBLE);
            holder.tvTime.setText(String.format("%s%s", album.month, context.getString(R.string.month)));
            Glide.with(context)
                    .load(album.album)
                    .into(holder.ivAlbum);
            // photo_count is used as a format pattern, with size as its only argument.
            holder.tvCount.setText(String.format(context.getString(R.string.photo_count), album.size));
        }

        // getAdapterPosition is read at tap time, not at bind time, so it reflects later inserts
        // and removals. It returns RecyclerView.NO_POSITION when the holder is no longer bound.
        holder.clContent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMonthClick(holder.getAdapterPosition(), album.month);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface OnMonthClickListener {
        void onMonthClick(int position, String month);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvYear)
        public TextView tvYear;
        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tvCount)
        public TextView tvCount;
        @BindView(R.id.clContent)
        public ConstraintLayout clContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
