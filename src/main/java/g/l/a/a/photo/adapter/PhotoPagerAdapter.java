/*
 * Shows PhotoInfo items as ViewPager pages: each page loads its originalPath with Glide into a
 * PhotoView, videos get a play button that opens PlayerActivity, and taps on a photo or on a
 * video's overlay are reported through OnTapListener.
 */
package g.l.a.a.photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivatra.euq.zvw7.PlayerActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import java.util.List;

/**
 * ViewPager适配器
 */

public class PhotoPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Held by reference, so later changes to the list reach the pager after notifyDataSetChanged.
     */
    public List<PhotoInfo> photos;
    public OnTapListener listener;

    public PhotoPagerAdapter(Context context, List<PhotoInfo> photos, OnTapListener listener) {
        this.context = context;
        this.listener = listener;
        this.photos = photos;
    }

    public interface OnTapListener {
        void onTap();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added to the container explicitly below; the
        // returned view also serves as the page key checked in isViewFromObject.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_photo, container, false);
        PhotoView imageView = view.findViewById(R.id.photoView);
        ImageView ivPlay = view.findViewById(R.id.ivPlay);
        View tapView = view.findViewById(R.id.viewTag);

        PhotoInfo info = photos.get(position);
        Log.i("fwaeff", "instantiateItem: " + info.realmGet$filePath());
        Glide.with(context).load(info.realmGet$originalPath()).into(imageView);

        // Any fileType containing "video" marks the item as a video: zoom is turned off, and the
        // overlay is shown and forwards its clicks to the listener.
        if (info.realmGet$fileType().contains("video")) {
            ivPlay.setVisibility(View.VISIBLE);
            imageView.setZoomable(false);
            tapView.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
            imageView.setZoomable(true);
            tapView.setVisibility(View.GONE);
        }

        ivPlay.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayerActivity.class);
            // PlayerActivity receives the same originalPath under the filePath extra.
            intent.putExtra("filePath", info.realmGet$originalPath());
            context.startActivity(intent);
        });

        tapView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTap();
            }
        });

        // Photo taps go through PhotoView's tap listener; the null check lets the adapter run
        // without a listener.
        imageView.setOnPhotoTapListener((tapped, x, y) -> {
            if (listener != null) {
                listener.onTap();
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping stale
        // views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
