package com.mivatra.euq.zvw7.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import app.gallery.util.AppUtils;

import java.util.List;

/**
 * Plain grid of photos and videos that opens an item on a tap. Rows with a non-empty type are
 * date headers showing their fileTimeStr; video rows show their duration.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.ViewHolder> {

    public List<PhotoInfo> photos;
    public OnItemClickListener listener;

    public MediaGridAdapter(List<PhotoInfo> photos, OnItemClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoInfo photo = photos.get(position);
        // Header rows carry only the date text and take no taps.
        if (!TextUtils.isEmpty(photo.type)) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(photo.realmGet$fileTimeStr());
            holder.ivPhoto.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvDate.setVisibility(View.GONE);
        holder.ivPhoto.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView)
                .load(photo.realmGet$filePath())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivPhoto);
        if (photo.realmGet$fileType() != null && photo.realmGet$fileType().contains("video")) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(AppUtils.formatDuration(AppUtils.getVideoDuration(photo.realmGet$filePath())));
        } else {
            holder.tvDuration.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PhotoInfo photo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;
        public ImageView ivPhoto;
        public TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }
}
