package com.mivatra.euq.zvw7.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mivatra.euq.zvw7.DetailActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * The album tab's grid of personal albums: cover, name and photo count. A tap opens the album's
 * photos in DetailActivity (type personal_album, from the first photo).
 */
public class PersonalAlbumAdapter extends RecyclerView.Adapter<ImportAlbumAdapter.ViewHolder> {

    public RealmResults<PersonalAlbum> albums;
    public Realm realm;

    public PersonalAlbumAdapter(RealmResults<PersonalAlbum> albums) {
        this.albums = albums;
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @NonNull
    @Override
    public ImportAlbumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImportAlbumAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImportAlbumAdapter.ViewHolder holder, int position) {
        final PersonalAlbum album = albums.get(position);
        final String name = album.realmGet$albumName();
        holder.tvAlbumName.setText(name);
        // albumInfo[0] is the photo count and albumInfo[1] the cover path ("" when the album is
        // empty).
        final String[] albumInfo = queryAlbumInfo(realm, album);
        holder.tvAlbumCount.setText(String.format("%s%s", albumInfo[0], holder.itemView.getContext().getString(R.string.count_unit)));
        holder.ivSelect.setVisibility(View.GONE);
        Glide.with(holder.itemView)
                .load(albumInfo[1])
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivAlbum);
        holder.clRootView.setOnClickListener(v -> {
            // DetailActivity needs at least one photo at the position it opens.
            if ("0".equals(queryAlbumInfo(realm, album)[0])) {
                ToastUtils.showShort(R.string.adapter_toast_album_empty);
                return;
            }
            Intent intent = new Intent(v.getContext(), DetailActivity.class);
            intent.putExtra("photo_category", new PhotoJsonBean("personal_album", false, name));
            intent.putExtra("currentPosition", 0);
            v.getContext().startActivity(intent);
        });
    }

    /**
     * Counts the visible photos of the album as DetailActivity lists them (personalDirectory
     * contains the name as Gson writes it, quoted). The cover is the album's own albumImg, else
     * its newest photo. AlbumAdapter and ArrangeAlbumAdapter show their albums from it too.
     */
    public static String[] queryAlbumInfo(Realm realm, PersonalAlbum album) {
        RealmResults<PhotoInfo> photos = realm.where(PhotoInfo.class).sort("fileTime", Sort.DESCENDING).equalTo("isHide", Boolean.FALSE)
                .equalTo("isSecret", Boolean.FALSE).contains("personalDirectory", new Gson().toJson(album.realmGet$albumName())).findAll();
        String cover = album.realmGet$albumImg();
        if (cover == null || cover.isEmpty()) {
            cover = photos.isEmpty() ? "" : photos.get(0).realmGet$filePath();
        }
        return new String[]{String.valueOf(photos.size()), cover};
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
