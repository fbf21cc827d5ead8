/*
 * Shows one text row per AlbumCategory and reports taps to an optional listener. The folder name
 * is read when the row binds and kept in the click lambda. The position handed over with it is
 * read at tap time.
 */
package com.mivatra.euq.zvw7.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.AlbumCategory;

import java.util.List;

/**
 * Folder names in the category popup, one text row each. A tap hands the row position and the
 * folder name to the listener.
 */
public class PopupCategoryAdapter extends RecyclerView.Adapter<PopupCategoryAdapter.ViewHolder> {

    public List<AlbumCategory> categories;
    public OnCategoryClickListener listener;

    public PopupCategoryAdapter(List<AlbumCategory> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fixed when the row binds; a change to this entry shows only after the row is bound
        // again.
        final String name = categories.get(position).realmGet$albumName();
        holder.tvAlbumName.setText(name);
        // The click listener sits on tvAlbumName itself, the only view the holder binds.
        holder.tvAlbumName.setOnClickListener(v -> {
            int row = holder.getAdapterPosition();
            // Taps are dropped while the row's position is pending or when no listener is set.
            if (row != RecyclerView.NO_POSITION && listener != null) {
                listener.onCategoryClick(row, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per category; an empty list gives an empty popup.
        return categories.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, String albumName);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
