// Stand-in for Banner (com.ms.banner): a plain view showing the pages its holder makes, side by side.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner extends LinearLayout {

    private final List<Object> items = new ArrayList<>();
    private BannerViewHolder<Object> holder;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the items and the holder making each item's page. */
    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> list, BannerViewHolder<T> holder) {
        items.clear();
        items.addAll(list);
        this.holder = (BannerViewHolder<Object>) holder;
        return this;
    }

    /** The indicator style: no indicator is drawn here. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /** Shows one page per item. */
    public Banner start() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addView(holder.createView(getContext(), i, items.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }
}
