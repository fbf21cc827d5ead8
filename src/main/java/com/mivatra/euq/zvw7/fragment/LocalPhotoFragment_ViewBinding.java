/*
 * Connects LocalPhotoFragment to its layout: the constructor finds required views into the
 * fragment's public fields and sends clicks on tvOpenPermission, ivAddSecret, tvAddTo and tvDelete
 * to its single onClick through debouncing listeners. unbind undoes this by nulling the fragment's
 * view fields and removing the listeners, and it may run only once per binding.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class LocalPhotoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    public LocalPhotoFragment target;

    /**
     * Click views kept only so that unbind can remove their listeners.
     */
    public View viewAddSecret;
    public View viewDelete;
    public View viewAddTo;
    public View viewOpenPermission;

    @UiThread
    public LocalPhotoFragment_ViewBinding(final LocalPhotoFragment target, View source) {
        this.target = target;

        target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
        target.tvPermissionTip = Utils.findRequiredViewAsType(source, R.id.tvPermissionTip, "field 'tvPermissionTip'", TextView.class);
        // tvOpenPermission is both a bound field and a click source, so it is fetched once and
        // then cast for the field.
        View view = Utils.findRequiredView(source, R.id.tvOpenPermission, "field 'tvOpenPermission' and method 'onClick'");
        target.tvOpenPermission = Utils.castView(view, R.id.tvOpenPermission, "field 'tvOpenPermission'", TextView.class);
        viewOpenPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAddSecret, "method 'onClick'");
        viewAddSecret = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddTo, "method 'onClick'");
        viewAddTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalPhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnEditView = null;
        target.rvContent = null;
        target.lnEmpty = null;
        target.tvPermissionTip = null;
        target.tvOpenPermission = null;

        // Removing the listeners means the released views no longer reach the fragment through
        // them.
        viewOpenPermission.setOnClickListener(null);
        viewOpenPermission = null;
        viewAddSecret.setOnClickListener(null);
        viewAddSecret = null;
        viewAddTo.setOnClickListener(null);
        viewAddTo = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
