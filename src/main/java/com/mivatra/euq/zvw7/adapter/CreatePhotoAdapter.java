/*
 * Shows PhotoInfo entries as rows with a thumbnail and a tappable select mark, and reports each
 * selection change to a listener. onBindViewHolder hides entries whose type is non-empty. It adds
 * a duration label and play icon for videos, loads the file through Glide, and draws the mark from
 * selectedItems. A tap on the mark flips that position in selectedItems, swaps the icon and passes
 * the new state with the photo to the listener. selectAll only rewrites selectedItems, so the
 * caller must trigger a rebind for rows already on screen to change their icons.
 */
package com.mivatra.euq.zvw7.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.gallery.util.AppUtils;

import java.util.List;

public class CreatePhotoAdapter extends RecyclerView.Adapter<CreatePhotoAdapter.ViewHolder> {

    public List<PhotoInfo> photos;
    /**
     * Keyed by adapter position, and every lookup uses false as the default. After clear(), every
     * row reads as unselected.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public OnPhotoSelectListener listener;

    public CreatePhotoAdapter(List<PhotoInfo> photos, OnPhotoSelectListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final PhotoInfo photo = photos.get(position);
        // TextUtils.isEmpty treats null and "" alike, so entries with either value take the
        // visible branch. The select mark below is made visible in both branches.
        if (!TextUtils.isEmpty(photo.type)) {
            holder.clRootView.setVisibility(View.GONE);
        } else {
            holder.clRootView.setVisibility(View.VISIBLE);
            // This is a substring test, so any fileType that contains "video" (for example
            // "video/mp4") gets the duration label and play icon.
            if (photo.realmGet$fileType().contains("video")) {
                holder.tvTime.setVisibility(View.VISIBLE);
                // The duration is read from the file at filePath on every bind and then formatted
                // by AppUtils.
                holder.tvTime.setText(AppUtils.formatDuration(AppUtils.getVideoDuration(photo.realmGet$filePath())));
                holder.ivPlayer.setVisibility(View.VISIBLE);
            } else {
                // Both views are reset here because a recycled holder may still show them from an
                // earlier video row.
                holder.tvTime.setVisibility(View.GONE);
                holder.ivPlayer.setVisibility(View.GONE);
            }
            // ic_default shows until Glide finishes loading the file at filePath into the
            // thumbnail.
            Glide.with(holder.itemView)
                    .load(photo.realmGet$filePath())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                    .into(holder.ivPhoto);
        }
        holder.icSelect.setVisibility(View.VISIBLE);
        if (selectedItems.get(position, false)) {
            holder.icSelect.setImageResource(R.mipmap.ic_select_s);
        } else {
            holder.icSelect.setImageResource(R.mipmap.ic_select_n);
        }
        // The lambda keeps the position and photo of this bind call, and it changes the icon
        // directly instead of asking for a rebind.
        holder.flSelect.setOnClickListener(v -> {
            if (selectedItems.get(position, false)) {
                selectedItems.put(position, false);
                holder.icSelect.setImageResource(R.mipmap.ic_select_n);
            } else {
                selectedItems.put(position, true);
                holder.icSelect.setImageResource(R.mipmap.ic_select_s);
            }
            // The listener gets the state just stored, so true means this tap selected the photo.
            if (this.listener != null) {
                this.listener.onSelectChanged(selectedItems.get(position, false), photo);
            }
        });
    }

    public void selectAll(boolean isSelect) {
        if (isSelect) {
            // Stores true for indices 0 to size-1, and stores nothing when the list is empty.
            for (int i = 0; i < photos.size(); i++) {
                selectedItems.put(i, true);
            }
        } else {
            selectedItems.clear();
        }
    }

    public interface OnPhotoSelectListener {
        void onSelectChanged(boolean selected, PhotoInfo photoInfo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto)
        public ImageView ivPhoto;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.ivSelect)
        public ImageView icSelect;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;
        @BindView(R.id.flSelect)
        public FrameLayout flSelect;
        @BindView(R.id.ivPlayer)
        public ImageView ivPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
