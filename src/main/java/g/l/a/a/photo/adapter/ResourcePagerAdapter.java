/*
 * Shows a fixed array of image resource ids as ViewPager pages, loading each one into a PhotoView
 * with Glide.
 */
package g.l.a.a.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivatra.euq.zvw7.R;

/**
 * ViewPager适配器
 */

public class ResourcePagerAdapter extends PagerAdapter {

    public Context context;
    public int[] resourceIds;

    public ResourcePagerAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null array yields zero pages, so instantiateItem is never asked for a position.
        return resourceIds == null ? 0: resourceIds.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_photo, container, false);
        PhotoView imageView = view.findViewById(R.id.photoView);

        // Glide loads the int as a resource id; position stays below the array length because
        // getCount bounds it.
        Glide.with(context).load(resourceIds[position]).into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE drops every page on notifyDataSetChanged, so a replaced resourceIds array
        // is shown after that call.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
