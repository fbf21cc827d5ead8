/*
 * Runs its photo query once in the constructor and binds each result to a
 * CreatePhotoAdapter.ViewHolder inflated from item_photo, loading the file path with Glide. Rows
 * carry no click handling or selection. Row count and order come straight from the RealmResults.
 */
package com.mivatra.euq.zvw7.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * Thumbnails of the photos to arrange on the arrange tab: every visible, non-secret image, newest
 * first, read from the database by the adapter itself.
 */
public class ArrangeAdapter extends RecyclerView.Adapter<CreatePhotoAdapter.ViewHolder> {

    public RealmResults<PhotoInfo> photos;

    public ArrangeAdapter() {
        // The instance is not kept in a field; from here on the adapter reads only the results
        // this query returns.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        // fileType holds a mime type, so contains("image") keeps every image subtype and leaves
        // videos out.
        photos = realm.where(PhotoInfo.class).equalTo("isHide", Boolean.FALSE).sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", Boolean.FALSE).contains("fileType", "image").findAll();
    }

    @NonNull
    @Override
    public CreatePhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Borrows CreatePhotoAdapter's holder, so item_photo must keep the video and check-mark
        // views that the bind hides.
        return new CreatePhotoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePhotoAdapter.ViewHolder holder, int position) {
        PhotoInfo photo = photos.get(position);
        // Images only: the video overlays and the check mark stay hidden.
        holder.tvTime.setVisibility(View.GONE);
        holder.ivPlayer.setVisibility(View.GONE);
        holder.icSelect.setVisibility(View.GONE);
        Glide.with(holder.itemView)
                .load(photo.realmGet$filePath())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        // Row count equals the query's result size; there are no extra rows.
        return photos.size();
    }
}
