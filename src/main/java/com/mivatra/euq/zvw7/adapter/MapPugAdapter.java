/*
 * Shows MapPhoto entries as rows with a rounded image and a place name, and a tap on a row opens
 * LocationPhotoActivity. onBindViewHolder sets the name, loads albumPhoto through Glide with
 * ic_default as placeholder, and installs the click handler. The handler builds the intent from
 * the clicked view's context and starts it.
 */
package com.mivatra.euq.zvw7.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.LocationPhotoActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.MapPhoto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class MapPugAdapter extends RecyclerView.Adapter<MapPugAdapter.ViewHolder> {

    /**
     * Used directly by getItemCount and onBindViewHolder, so after the list changes the caller
     * must notify the adapter before the rows reflect it.
     */
    public List<MapPhoto> photos;

    public MapPugAdapter(List<MapPhoto> photos) {
        this.photos = photos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_pug, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MapPhoto photo = photos.get(position);
        // albumName serves both as the row label and as the "address" extra sent on tap.
        holder.tvAlbumName.setText(photo.albumName);
        Glide.with(holder.itemView)
                .load(photo.albumPhoto)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_default))
                .into(holder.ivAlbum);
        // The extras hold this entry's albumName under "address" and the position captured at bind
        // time under "currentPosition".
        holder.clRootView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), LocationPhotoActivity.class);
            intent.putExtra("address", photo.albumName);
            intent.putExtra("currentPosition", position);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAlbum)
        public RoundImageView ivAlbum;
        @BindView(R.id.tvAlbumName)
        public TextView tvAlbumName;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
