// Stand-in for the maker's library (com.bafenyi.zh.bafenyilib.base.BFYBaseActivity): the base of
// the app's screens. The swipe-to-close gesture is not offered here; only its switch is kept.
package com.bafenyi.zh.bafenyilib.base;

import androidx.fragment.app.FragmentActivity;

public class BFYBaseActivity extends FragmentActivity {

    public final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Holds whether the swipe-to-close gesture is on.
     */
    public static class SwipeBackLayout {

        public boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }
}
