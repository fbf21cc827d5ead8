/*
 * Lists Realm AlbumCategory results as rows with a name, a photo count, a cover image and a select
 * mark. For each row, onBindViewHolder calls queryAlbumInfo, which runs a Realm query over
 * PhotoInfo for that album name, so the realm must be open on the binding thread. Selection is
 * stored in selectedItems keyed by position. A tap flips the entry, redraws the icon and reports
 * the position, album and new state to the listener. clearSelection empties the map without
 * notifying the adapter.
 */
package com.mivatra.euq.zvw7.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.bumptech.glide.Glide;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

public class ImportAlbumAdapter extends RecyclerView.Adapter<ImportAlbumAdapter.ViewHolder> {

    public RealmResults<AlbumCategory> albums;
    /**
     * Missing keys read as false, so a new or cleared map means no album is selected.
     */
    public SparseBooleanArray selectedItems;
    public OnAlbumSelectListener listener;
    public Realm realm;

    /**
     * The realm handle is kept for the query that queryAlbumInfo runs on every bind.
     */
    public ImportAlbumAdapter(RealmResults<AlbumCategory> albums, Realm realm, OnAlbumSelectListener listener) {
        this.albums = albums;
        this.realm = realm;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AlbumCategory album = this.albums.get(position);
        // When RealmResults.get returns null, no view of the row is touched in this bind.
        if (album != null) {
            holder.tvAlbumName.setText(album.realmGet$albumName());
            // albumInfo[0] is the photo count and albumInfo[1] the cover path. For an album with no
            // photos this is {"0", ""}.
            String[] albumInfo = queryAlbumInfo(album.realmGet$albumName());
            holder.ivSelect.setVisibility(View.VISIBLE);
            // The cover is the newest visible photo's path, taken from the second element of
            // albumInfo.
            Glide.with(holder.itemView.getContext())
                    .load(albumInfo[1])
                    .into(holder.ivAlbum);
            // Count and unit are joined with no separator. A count of 12 shows as 12 followed
            // directly by the count_unit string.
            holder.tvAlbumCount.setText(String.format("%s%s", albumInfo[0], holder.itemView.getContext().getString(R.string.count_unit)));
            // Both colours are set on every bind, so recycled rows always get the same name and
            // count colours.
            holder.tvAlbumName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.black));
            holder.tvAlbumCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tv_60000));
            boolean isSelected = selectedItems.get(position, false);
            holder.ivSelect.setImageResource(isSelected ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);

            // The handler keeps the bind-time position and album, and it updates the icon in
            // place.
            holder.ivSelect.setOnClickListener(v -> {
                // 更新选中状态
                selectedItems.put(position, !selectedItems.get(position, false));
                // 更新 ViewHolder 状态
                boolean newSelectedState = selectedItems.get(position, false);
                holder.ivSelect.setImageResource(newSelectedState ? R.mipmap.ic_select_s : R.mipmap.ic_select_n);
                if (listener != null) {
                    listener.onAlbumSelected(position, album, selectedItems.get(position, false));
                }
            });
        }
    }

    // Returns the visible photo count of the album and the path of its newest photo ("" if none)
    public final String[] queryAlbumInfo(String name) {
        // Drops photos flagged hidden or secret and keeps those whose parentDirectory equals the
        // name. The descending fileTime sort puts the newest photo at index 0. For example, three
        // matching photos give {"3", newest photo's filePath}.
        RealmResults<PhotoInfo> photos = realm.where(PhotoInfo.class).sort("fileTime", Sort.DESCENDING).equalTo("isHide", Boolean.FALSE)
                .equalTo("isSecret", Boolean.FALSE).equalTo("parentDirectory", name).findAll();
        if (photos.isEmpty()) {
            return new String[]{String.valueOf(photos.size()), ""};
        } else {
            return new String[]{String.valueOf(photos.size()), photos.get(0).realmGet$filePath()};
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Called after each tap on a row's select mark, with the state already stored.
     */
    public interface OnAlbumSelectListener {
        void onAlbumSelected(int pos, AlbumCategory category, boolean selected);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;
        @BindView(R.id.tvAlbumCount)
        public TextView tvAlbumCount;
        @BindView(R.id.ivSelect)
        public ImageView ivSelect;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
