package com.mivatra.euq.zvw7.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import app.gallery.util.AppUtils;

import java.util.List;

/**
 * Photos and videos under date header rows (a PhotoInfo with a non-empty type, carrying the date
 * in fileTimeStr). The date's items follow its header directly. Selection is kept by adapter
 * position for headers and items alike; callers set header states through setItemSelected.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_TITLE = 1;

    public List<PhotoInfo> photos;
    public OnPhotoListener listener;
    public boolean selectMode;
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public PhotoAdapter(List<PhotoInfo> photos, OnPhotoListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    /**
     * Shows or hides the check marks. It neither clears the selection nor redraws.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Marks every row, headers included, or clears the marks. The caller refreshes the list.
     */
    public void setAllSelected(boolean selected) {
        selectedItems.clear();
        if (selected) {
            for (int i = 0; i < photos.size(); i++) {
                selectedItems.put(i, true);
            }
        }
    }

    /**
     * Sets the mark of one row (header or item). Positions outside the list are ignored.
     */
    public void setItemSelected(int position, boolean selected) {
        if (position < 0 || position >= photos.size()) return;
        selectedItems.put(position, selected);
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(photos.get(position).type) ? TYPE_PHOTO : TYPE_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_photo_title, parent, false));
        }
        return new CreatePhotoAdapter.ViewHolder(inflater.inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final PhotoInfo photo = photos.get(position);
        if (viewHolder instanceof TitleHolder) {
            bindTitle((TitleHolder) viewHolder, photo, position);
        } else {
            bindPhoto((CreatePhotoAdapter.ViewHolder) viewHolder, photo, position);
        }
    }

    /**
     * The header box selects or clears the whole date. Tapped outside select mode, it first asks
     * the listener to enter select mode (fromDate true).
     */
    public final void bindTitle(final TitleHolder holder, final PhotoInfo title, int position) {
        holder.tvDate.setText(title.realmGet$fileTimeStr());
        holder.ivSelectAll.setImageResource(selectedItems.get(position, false) ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
        holder.ivSelectAll.setOnClickListener(v -> {
            int row = holder.getAdapterPosition();
            if (row == RecyclerView.NO_POSITION || listener == null) return;
            if (!selectMode) {
                listener.onSelectModeChanged(true, true, title.realmGet$fileTimeStr());
            }
            boolean checked = !selectedItems.get(row, false);
            selectedItems.put(row, checked);
            holder.ivSelectAll.setImageResource(checked ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
            listener.onDateSelected(row, title.realmGet$fileTimeStr(), checked);
        });
    }

    /**
     * A tap opens the item outside select mode and flips its mark inside it. A long press outside
     * select mode asks the listener to enter it.
     */
    public final void bindPhoto(final CreatePhotoAdapter.ViewHolder holder, final PhotoInfo photo, int position) {
        // fileType holds the mime type; any value containing "video" gets the duration and play
        // overlay, which are hidden again for images because holders are recycled.
        if (photo.realmGet$fileType() != null && photo.realmGet$fileType().contains("video")) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(AppUtils.formatDuration(AppUtils.getVideoDuration(photo.realmGet$filePath())));
            holder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.ivPlayer.setVisibility(View.GONE);
        }
        Glide.with(holder.itemView)
                .load(photo.realmGet$filePath())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivPhoto);
        if (selectMode) {
            holder.icSelect.setVisibility(View.VISIBLE);
            holder.icSelect.setImageResource(selectedItems.get(position, false) ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
        } else {
            holder.icSelect.setVisibility(View.GONE);
        }
        View.OnClickListener tap = v -> {
            int row = holder.getAdapterPosition();
            if (row == RecyclerView.NO_POSITION || listener == null) return;
            if (!selectMode) {
                listener.onPhotoClick(photo.realmGet$filePath(), photo);
                return;
            }
            boolean checked = !selectedItems.get(row, false);
            selectedItems.put(row, checked);
            holder.icSelect.setImageResource(checked ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
            listener.onPhotoSelected(checked, photo);
        };
        holder.clRootView.setOnClickListener(tap);
        holder.flSelect.setOnClickListener(tap);
        holder.clRootView.setOnLongClickListener(v -> {
            if (selectMode || listener == null) return false;
            listener.onSelectModeChanged(true, false, photo.realmGet$fileTimeStr());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnPhotoListener {
        /**
         * Select mode asked for: by a long press on an item (fromDate false) or by a header box
         * (fromDate true); dateTimeStr is the date of the row.
         */
        void onSelectModeChanged(boolean selectMode, boolean fromDate, String dateTimeStr);

        /** A tap outside select mode. */
        void onPhotoClick(String filePath, PhotoInfo photo);

        /** An item's mark after a tap in select mode. */
        void onPhotoSelected(boolean selected, PhotoInfo photo);

        /** A header's mark after a tap; position is the header row, its items follow it. */
        void onDateSelected(int position, String dateTimeStr, boolean selected);
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDate)
        public TextView tvDate;
        @BindView(R.id.ivSelectAll)
        public ImageView ivSelectAll;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
