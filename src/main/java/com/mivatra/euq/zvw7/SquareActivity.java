/*
 * Shows three built-in picture sets, each with a name and two drawables, in a two-column grid, and
 * opens a tapped set in a full pager. The nested adapter reports a tap through
 * SquarePhotoCallback, giving the square's centre in screen coordinates. onSelect turns that
 * centre into a pivot relative to the pager's parent and scales the pager up from zero. The back
 * button and onBackPressed share one path: when the pager is visible, back hides it and drops its
 * adapter; otherwise the activity closes.
 */
package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivatra.euq.zvw7.bean.SquarePhoto;

import g.l.a.a.photo.adapter.ResourcePagerAdapter;
import g.l.a.a.photo.callback.SquarePhotoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场: the picture sets shipped with the app. A tap on a set opens its pictures in a pager that
 * grows from the tapped square; back closes the pager first.
 */
public class SquareActivity extends BaseActivity implements SquarePhotoCallback {

    public ViewPager vpPhoto;
    /**
     * Filled once in initView and shared with the adapter. Every set needs at least one id,
     * because the cover shows the first one.
     */
    public List<SquarePhoto> squares = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_square;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        vpPhoto = findViewById(R.id.vpPhoto);
        // Routed through onBackPressed so that the on-screen back button also closes an open pager
        // first.
        findViewById(R.id.ivPageBack).setOnClickListener(v -> onBackPressed());
        squares.add(new SquarePhoto(getString(R.string.square_warm), new int[]{R.drawable.square_photo_1, R.drawable.square_photo_2}));
        squares.add(new SquarePhoto(getString(R.string.square_cool), new int[]{R.drawable.square_photo_3, R.drawable.square_photo_4}));
        squares.add(new SquarePhoto(getString(R.string.square_nature), new int[]{R.drawable.square_photo_5, R.drawable.square_photo_6}));
        RecyclerView rvSquare = findViewById(R.id.rvSquare);
        rvSquare.setLayoutManager(new GridLayoutManager(this, 2));
        rvSquare.setAdapter(new SquareAdapter(squares, this));
    }

    @Override
    public void onSelect(SquarePhoto photo, int[] location) {
        // A new adapter is made on each tap and replaces whatever set was shown before.
        vpPhoto.setAdapter(new ResourcePagerAdapter(this, photo.resourceIds));
        vpPhoto.setVisibility(View.VISIBLE);
        // location is the tapped square's centre on screen; the pager grows from there.
        int[] origin = new int[2];
        ((View) vpPhoto.getParent()).getLocationOnScreen(origin);
        // The screen point is shifted by the parent's screen position. For example, a centre at
        // (540, 900) with the parent at (0, 200) gives a pivot of (540, 700).
        vpPhoto.setPivotX(location[0] - origin[0]);
        vpPhoto.setPivotY(location[1] - origin[1]);
        // Starting at scale 0 makes the pager appear to grow out of the tapped square over 300 ms.
        vpPhoto.setScaleX(0f);
        vpPhoto.setScaleY(0f);
        vpPhoto.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    @Override
    public void onBackPressed() {
        // Hiding the pager and dropping its adapter returns to the grid; the next tap sets a new
        // adapter.
        if (vpPhoto.getVisibility() == View.VISIBLE) {
            vpPhoto.setVisibility(View.GONE);
            vpPhoto.setAdapter(null);
            return;
        }
        super.onBackPressed();
    }

    /**
     * One cover (the first picture) and name per set; a tap reports the set and the square's
     * centre on screen.
     */
    public static class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.ViewHolder> {
        /**
         * This is the activity's own list rather than a copy, so any change to it needs a notify
         * call to show.
         */
        public List<SquarePhoto> squares;
        public SquarePhotoCallback callback;

        public SquareAdapter(List<SquarePhoto> squares, SquarePhotoCallback callback) {
            this.squares = squares;
            this.callback = callback;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SquarePhoto photo = squares.get(position);
            holder.tvName.setText(photo.name);
            // Loads the set's first drawable as the cover image.
            Glide.with(holder.itemView).load(photo.resourceIds[0]).into(holder.ivCover);
            // The listener is set again on each bind, replacing the one from the holder's previous
            // item, so a recycled row reports its current set.
            holder.itemView.setOnClickListener(v -> {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Adds half the size to the top-left corner. For example, a 300x300 square at (60,
                // 400) reports (210, 550).
                location[0] += v.getWidth() / 2;
                location[1] += v.getHeight() / 2;
                callback.onSelect(photo, location);
            });
        }

        @Override
        public int getItemCount() {
            return squares.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivCover;
            public TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(R.id.ivCover);
                tvName = itemView.findViewById(R.id.tvName);
            }
        }
    }
}
