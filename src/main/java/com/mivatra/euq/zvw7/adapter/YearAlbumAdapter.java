/*
 * Shows one row per TimeAlbum in a RecyclerView. onCreateViewHolder inflates item_year_album, and
 * the ViewHolder binds its four views through ButterKnife. onBindViewHolder then fills each row:
 * the year followed by the year string resource, the count through the photo_count format, and the
 * cover that Glide loads from album, with ic_default shown until it arrives. The adapter keeps the
 * albums list it was given and indexes it directly, so whoever changes that list must notify the
 * adapter. A click reports the row's current position and its year to the listener.
 */
package com.mivatra.euq.zvw7.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.TimeAlbum;

import java.util.List;

/**
 * One row per year: the newest photo as cover, the year and its photo count. A tap hands the
 * position and the year to the listener.
 */
public class YearAlbumAdapter extends RecyclerView.Adapter<YearAlbumAdapter.ViewHolder> {

    /**
     * Supplies string resources and is the context for Glide, which ties each cover request to
     * this activity's lifecycle.
     */
    public Activity activity;
    /**
     * Read in place by getItemCount and onBindViewHolder, so a null list fails on the first
     * layout.
     */
    public List<TimeAlbum> albums;
    /**
     * May be null; a click then does nothing.
     */
    public OnItemClickListener listener;

    public YearAlbumAdapter(Activity activity, List<TimeAlbum> albums, OnItemClickListener listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TimeAlbum album = albums.get(position);
        // For example, year "2024" shows as "2024" followed by the year string.
        holder.tvYear.setText(String.format("%s%s", album.year, activity.getString(R.string.year)));
        // photo_count is a format string that takes the count as its argument, as in MonthAdapter.
        holder.tvCount.setText(String.format(activity.getString(R.string.photo_count), album.size));
        Glide.with(activity)
                .load(album.album)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivAlbum);
        // The listener is set again on every bind, so a recycled row drops the handler of the item
        // it showed before.
        holder.lnRootView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because rows can move
            // after binding. NO_POSITION means the row is being removed.
            int row = holder.getAdapterPosition();
            if (row != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(row, album.year);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String year);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvYear)
        public TextView tvYear;
        @BindView(R.id.tvCount)
        public TextView tvCount;
        @BindView(R.id.lnRootView)
        public LinearLayout lnRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
