package com.mivatra.euq.zvw7.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import h.b.c0;
import h.b.p_2;
import h.b.s;
import h.b.z;

/**
 * Thumbnails of the photos to arrange on the arrange tab: every visible, non-secret image, newest
 * first, read from the database by the adapter itself.
 */
public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ViewHolder> {

    public z<PhotoInfo> photos;

    public ArrangeAdapter() {
        p_2 realm = p_2.x0(new s.a().b(true).a(true).c());
        photos = realm.C0(PhotoInfo.class).h("isHide", Boolean.FALSE).A("fileTime", c0.DESCENDING)
                .h("isSecret", Boolean.FALSE).c("fileType", "image").o();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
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
