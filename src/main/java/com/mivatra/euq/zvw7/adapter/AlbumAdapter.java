/*
 * Lists the personal albums behind one leading "new album" row, taking each album's photo count
 * and cover from PersonalAlbumAdapter.queryAlbumInfo on a Realm the adapter opens for itself.
 * getItemCount adds one to the album count and onBindViewHolder subtracts one to reach the album,
 * so the two must change together. A tap hands the row's current adapter position to the listener,
 * which maps it back to an album.
 */
package com.mivatra.euq.zvw7.adapter;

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
import com.mivatra.euq.zvw7.bean.PersonalAlbum;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * Album picker of the "add to album" dialogs. Row 0 is the "new album" entry and row n is
 * albums[n - 1], so the listener receives row numbers, not album indexes.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    public RealmResults<PersonalAlbum> albums;
    public OnAlbumClickListener listener;
    public Realm realm;

    public AlbumAdapter(RealmResults<PersonalAlbum> albums, OnAlbumClickListener listener) {
        this.albums = albums;
        this.listener = listener;
        // Opened once and reused by every bind for queryAlbumInfo; UI-thread queries must be
        // allowed because RecyclerView binds rows on the main thread.
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            holder.tvAlbumName.setText(R.string.adapter_new_album);
            // Hidden here and shown again on album rows, because a recycled holder may last have
            // shown either kind of row.
            holder.tvAlbumCount.setVisibility(View.GONE);
            holder.ivAlbum.setImageResource(R.mipmap.ic_default);
        } else {
            // With three albums the rows are 0 to 3, and row 2 shows albums[1].
            PersonalAlbum album = albums.get(position - 1);
            holder.tvAlbumName.setText(album.realmGet$albumName());
            // albumInfo[0] is the photo count and albumInfo[1] the cover path ("" when the album is
            // empty).
            String[] albumInfo = PersonalAlbumAdapter.queryAlbumInfo(realm, album);
            holder.tvAlbumCount.setVisibility(View.VISIBLE);
            // The count string is followed directly by the unit text, with nothing between them.
            holder.tvAlbumCount.setText(String.format("%s%s", albumInfo[0], holder.itemView.getContext().getString(R.string.count_unit)));
            Glide.with(holder.itemView)
                    .load(albumInfo[1])
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                    .into(holder.ivAlbum);
        }
        // The position is read at tap time, not captured at bind, so a row moved since binding
        // still reports where it is now; NO_POSITION, given while the row's change is pending, is
        // dropped.
        holder.lnRootView.setOnClickListener(v -> {
            int row = holder.getAdapterPosition();
            if (row != RecyclerView.NO_POSITION && listener != null) {
                listener.onAlbumClick(row);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra for the "new album" row, so an empty result still shows one row.
        return albums.size() + 1;
    }

    /**
     * row 0 asks for a new album; row n stands for albums[n - 1].
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(int row);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;
        @BindView(R.id.tvAlbumCount)
        public TextView tvAlbumCount;
        @BindView(R.id.lnRootView)
        public LinearLayout lnRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
