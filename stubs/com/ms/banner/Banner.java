// Stand-in for Banner (com.ms.banner): a view that pages through a list of items.
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page per item, each made by the holder, and once started turns to the next page
 * every {@link #DELAY} ms (back to the first after the last); pages can also be swiped.
 */
public class Banner extends FrameLayout {

    /** Time each page stays before the next one, in ms. */
    public static final long DELAY = 2000;

    private final ViewPager pager;
    private final TextView indicator;
    private final List<Object> items = new ArrayList<>();
    private g.m.a.c.a<Object> holder;
    private int indicatorStyle = 1;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (!started || count < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            if (next >= count) {
                pager.setCurrentItem(0, false);
            } else {
                pager.setCurrentItem(next, true);
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * Sets the items and the holder making each item's page.
     */
    @SuppressWarnings("unchecked")
    public <T> Banner u(List<T> list, g.m.a.c.a<T> holder) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.holder = (g.m.a.c.a<Object>) holder;
        return this;
    }

    /**
     * The indicator style: 0 shows none, any other value shows the page number ("2/5").
     */
    public Banner r(int style) {
        this.indicatorStyle = style;
        return this;
    }

    /**
     * Shows the pages from the first and starts turning them.
     */
    public Banner x() {
        removeCallbacks(turnPage);
        pager.setAdapter(new PageAdapter());
        pager.setCurrentItem(0, false);
        updateIndicator();
        started = true;
        if (isAttachedToWindow()) {
            postDelayed(turnPage, DELAY);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        if (indicatorStyle == 0 || items.isEmpty()) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        indicator.setText((pager.getCurrentItem() + 1) + "/" + items.size());
    }

    private final class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return holder == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = holder.a(getContext(), position, items.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
