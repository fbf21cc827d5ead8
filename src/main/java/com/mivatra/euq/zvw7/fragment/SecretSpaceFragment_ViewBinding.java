/*
 * Binds a SecretSpaceFragment's views out of an inflated layout with ButterKnife and sends clicks
 * on six views to the fragment's single onClick method. The constructor fills five view fields
 * directly on the fragment. It keeps the six clickable views in this binding's own public fields
 * so that unbind can later detach their listeners. unbind clears both sets and may run only once;
 * a second call throws because target is already null.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;

public class SecretSpaceFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a null value here marks the bindings as already cleared.
     */
    public SecretSpaceFragment target;

    @UiThread
    public SecretSpaceFragment_ViewBinding(SecretSpaceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class; the quoted text only labels that error.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.lnEditView = Utils.findRequiredViewAsType(source, R.id.lnEditView, "field 'lnEditView'", ConstraintLayout.class);
        target.lnOpenPro = Utils.findRequiredViewAsType(source, R.id.lnOpenPro, "field 'lnOpenPro'", LinearLayout.class);
        target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", FrameLayout.class);
        target.lnBottomMenu = Utils.findRequiredViewAsType(source, R.id.lnBottomMenu,
            "field 'lnBottomMenu'", LinearLayout.class);
        View view;
        // These clickable views have no field on the fragment, so each one is stored in this
        // binding's own field for unbind to reach.
        view = Utils.findRequiredView(source, R.id.lnDownload, "method 'onClick'");
        lnDownload = view;
        // ButterKnife's debouncing listener shares one enable flag across all such listeners, so a
        // second tap on any bound view is dropped until the main thread re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                // Every clickable view reaches the same handler, so the fragment's onClick tells
                // them apart by the view's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClick'");
        tvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flAddPhoto, "method 'onClick'");
        flAddPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSelectPhoto, "method 'onClick'");
        flSelectPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flModifyPassword, "method 'onClick'");
        flModifyPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpenNow, "method 'onClick'");
        tvOpenNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is copied to a local before the field is nulled, so the rest of the method
        // can still clear its views while a repeat call sees null.
        SecretSpaceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.")
            ; this.target = null;

        target.rvContent = null;
        target.lnEditView = null;
        target.lnOpenPro = null;
        target.lnEmpty = null;
        target.lnBottomMenu = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // target through the constructor parameter.
        lnDownload.setOnClickListener(null);
        lnDownload = null;
        tvDelete.setOnClickListener(null);
        tvDelete = null;
        flAddPhoto.setOnClickListener(null);
        flAddPhoto = null;
        flSelectPhoto.setOnClickListener(null);
        flSelectPhoto = null;
        flModifyPassword.setOnClickListener(null);
        flModifyPassword = null;
        tvOpenNow.setOnClickListener(null);
        tvOpenNow = null;
    }

    /**
     * Filled by the constructor and emptied by unbind; they are never read between those two
     * points.
     */
    public View lnDownload;
    public View tvDelete;
    public View flAddPhoto;
    public View flSelectPhoto;
    public View flModifyPassword;
    public View tvOpenNow;
}
