/*
 * Uses the same row scheme as AlbumAdapter: getItemCount is one more than the album count and
 * onBindViewHolder reads albums[position - 1]. Each album's cover comes from
 * PersonalAlbumAdapter.queryAlbumInfo on a Realm opened in the constructor. The click handler
 * reverses the offset, sending row 0 to onCreateAlbumClick and any other row to onAlbumClick with
 * the album and its index.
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
 * The arrange tab's album strip. Row 0 is the "new album" entry and row n is albums[n - 1]; the
 * listener gets the album with its index in albums.
 */
public class ArrangeAlbumAdapter extends RecyclerView.Adapter<ArrangeAlbumAdapter.ViewHolder> {

    public RealmResults<PersonalAlbum> albums;
    public OnAlbumClickListener listener;
    public Realm realm;

    public ArrangeAlbumAdapter(RealmResults<PersonalAlbum> albums, OnAlbumClickListener listener) {
        this.albums = albums;
        this.listener = listener;
        // Reused by every bind to look up album covers, so querying on the UI thread must be
        // allowed.
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This holder has no count view, so only the name and the image differ between the two
        // kinds of row.
        if (position == 0) {
            holder.tvAlbumName.setText(R.string.adapter_new_album);
            holder.ivAlbum.setImageResource(R.mipmap.ic_default);
        } else {
            PersonalAlbum album = albums.get(position - 1);
            holder.tvAlbumName.setText(album.realmGet$albumName());
            // Only index 1, the cover path, is used; the photo count the query also returns is
            // dropped.
            Glide.with(holder.itemView)
                    .load(PersonalAlbumAdapter.queryAlbumInfo(realm, album)[1])
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                    .into(holder.ivAlbum);
        }
        holder.lnRootView.setOnClickListener(v -> {
            int row = holder.getAdapterPosition();
            // The tap is ignored while the row's position is pending or when no listener is set.
            if (row == RecyclerView.NO_POSITION || listener == null) return;
            if (row == 0) {
                listener.onCreateAlbumClick();
            } else {
                // Tapping row 3 passes albums.get(2) and 2; the album is looked up at tap time,
                // not at bind time.
                listener.onAlbumClick(albums.get(row - 1), row - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra for the "new album" row; with no albums the strip still shows that one row.
        return albums.size() + 1;
    }

    public interface OnAlbumClickListener {
        /** Row 0, the "new album" entry. */
        void onCreateAlbumClick();

        /** An album row; position is the album's index in the results. */
        void onAlbumClick(PersonalAlbum personalAlbum, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAlbum)
        public ImageView ivAlbum;
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;
        @BindView(R.id.lnRootView)
        public LinearLayout lnRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
