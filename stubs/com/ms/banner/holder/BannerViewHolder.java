// Stand-in for the banner library's page holder (used with com.ms.banner.Banner).
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view for one item of a {@link com.ms.banner.Banner}.
 */
public interface BannerViewHolder<T> {

    /**
     * @param context  the banner's context
     * @param position the item's index in the list
     * @param data     the item
     * @return the view shown as that page
     */
    View createView(Context context, int position, T data);
}
