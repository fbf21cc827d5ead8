/*
 * Binds YearFragment's list and empty-state views with ButterKnife, with no click handling. unbind
 * clears both fields and may run only once; a second call throws because target is already null.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class YearFragment_ViewBinding implements Unbinder {

    public YearFragment target;

    @UiThread
    public YearFragment_ViewBinding(YearFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another class.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YearFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.")
            ; this.target = null;

        target.rvContent = null;
        target.lnEmpty = null;
    }
}
