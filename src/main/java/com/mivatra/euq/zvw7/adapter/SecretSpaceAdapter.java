package com.mivatra.euq.zvw7.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import app.gallery.util.AppUtils;

import io.realm.RealmResults;

/**
 * Grid of the secret space's photos and videos. Selection is kept by position, as the list is
 * the live secret result the detail screen also walks in the same order. A secret photo's file is
 * the moved copy at originalPath.
 */
public class SecretSpaceAdapter extends RecyclerView.Adapter<CreatePhotoAdapter.ViewHolder> {

    public RealmResults<PhotoInfo> photos;
    public OnSecretPhotoListener listener;
    public boolean editMode;
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public SecretSpaceAdapter(RealmResults<PhotoInfo> photos, OnSecretPhotoListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    /**
     * Shows or hides the check marks. The caller refreshes the list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Marks every position or clears the marks, without telling the listener. The caller
     * refreshes the list.
     */
    public void setSelectAll(boolean selectAll) {
        selectedItems.clear();
        if (selectAll) {
            for (int i = 0; i < photos.size(); i++) {
                selectedItems.put(i, true);
            }
        }
    }

    @NonNull
    @Override
    public CreatePhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CreatePhotoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePhotoAdapter.ViewHolder holder, int position) {
        final PhotoInfo photo = photos.get(position);
        if (photo.realmGet$fileType() != null && photo.realmGet$fileType().contains("video")) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(AppUtils.formatDuration(AppUtils.getVideoDuration(photo.realmGet$originalPath())));
            holder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.ivPlayer.setVisibility(View.GONE);
        }
        Glide.with(holder.itemView)
                .load(photo.realmGet$originalPath())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivPhoto);
        if (editMode) {
            holder.icSelect.setVisibility(View.VISIBLE);
            holder.icSelect.setImageResource(selectedItems.get(position, false) ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
        } else {
            holder.icSelect.setVisibility(View.GONE);
        }
        // Outside edit mode a tap opens the photo at its position; inside it flips the mark.
        View.OnClickListener tap = v -> {
            int row = holder.getAdapterPosition();
            if (row == RecyclerView.NO_POSITION || listener == null) return;
            if (!editMode) {
                listener.onPhotoClick(row, photo);
                return;
            }
            boolean checked = !selectedItems.get(row, false);
            selectedItems.put(row, checked);
            holder.icSelect.setImageResource(checked ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
            listener.onPhotoChecked(checked, photo);
        };
        holder.clRootView.setOnClickListener(tap);
        holder.flSelect.setOnClickListener(tap);
        // A long press outside edit mode asks to enter it, with nothing selected yet.
        holder.clRootView.setOnLongClickListener(v -> {
            if (editMode || listener == null) return false;
            listener.onEditModeChanged(true, false, photo.realmGet$parentDirectory());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnSecretPhotoListener {
        /** A photo's mark after a tap in edit mode. */
        void onPhotoChecked(boolean isSelect, PhotoInfo photoInfo);

        /**
         * Edit mode asked for; all tells whether everything is selected, category is the folder
         * of the pressed photo.
         */
        void onEditModeChanged(boolean show, boolean all, String category);

        /** A tap outside edit mode; position is the photo's index in the secret results. */
        void onPhotoClick(int position, PhotoInfo photoInfo);
    }
}
