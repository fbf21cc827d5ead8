/*
 * Binds SettingFragment's views with ButterKnife and sends clicks on nine views to its onClick
 * method. Three views, clSquareEnter, tvCleanRubbish and flOpenPro, are both fragment fields and
 * click targets, so one lookup serves both. Four others are field-only, and the remaining six are
 * click-only. The binding keeps every clickable view in its own fields so that unbind can remove
 * each listener. unbind runs once; a second call throws.
 */
package com.mivatra.euq.zvw7.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatra.euq.zvw7.R;
import com.ms.banner.Banner;

public class SettingFragment_ViewBinding implements Unbinder {

    public SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        View view;
        // The description names both uses so a missing id reports both. castView then throws if
        // the found view is not of the stated class.
        view = Utils.findRequiredView(source, R.id.clSquareEnter, "field 'clSquareEnter' and method 'onClick'");
        target.clSquareEnter = Utils.castView(view, R.id.clSquareEnter, "field 'clSquareEnter'", ConstraintLayout.class);
        clSquareEnter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCleanRubbish, "field 'tvCleanRubbish' and method 'onClick'");
        target.tvCleanRubbish = Utils.castView(view, R.id.tvCleanRubbish, "field 'tvCleanRubbish'", TextView.class);
        tvCleanRubbish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bannerMore = Utils.findRequiredViewAsType(source, R.id.bannerMore, "field 'bannerMore'", Banner.class);
        target.lnMoreApp = Utils.findRequiredViewAsType(source, R.id.lnMoreApp, "field 'lnMoreApp'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.flOpenPro, "field 'flOpenPro' and method 'onClick'");
        target.flOpenPro = Utils.castView(view, R.id.flOpenPro, "field 'flOpenPro'", FrameLayout.class);
        flOpenPro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Kept as a plain View with no cast, since the fragment declares it that way.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.groupMore = Utils.findRequiredViewAsType(source, R.id.groupMore, "field 'groupMore'", Group.class);
        // Click-only views have no fragment field and are reachable only through this binding's
        // fields.
        view = Utils.findRequiredView(source, R.id.flFeedback, "method 'onClick'");
        flFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flScore, "method 'onClick'");
        flScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flInvited, "method 'onClick'");
        flInvited = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flMoreApp, "method 'onClick'");
        flMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flAboutUs, "method 'onClick'");
        flAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivClose = view;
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
        SettingFragment target = this.target;
        // Nulling target before the clearing makes a second unbind throw here rather than clear
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.")
            ; this.target = null;

        // Clearing the fragment's fields drops its references to views of a layout that is no
        // longer used.
        target.clSquareEnter = null;
        target.tvCleanRubbish = null;
        target.bannerMore = null;
        target.lnMoreApp = null;
        target.flOpenPro = null;
        target.viewTag = null;
        target.groupMore = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // holds the listener or, through it, the fragment.
        clSquareEnter.setOnClickListener(null);
        clSquareEnter = null;
        tvCleanRubbish.setOnClickListener(null);
        tvCleanRubbish = null;
        flOpenPro.setOnClickListener(null);
        flOpenPro = null;
        flFeedback.setOnClickListener(null);
        flFeedback = null;
        flScore.setOnClickListener(null);
        flScore = null;
        flInvited.setOnClickListener(null);
        flInvited = null;
        flMoreApp.setOnClickListener(null);
        flMoreApp = null;
        flAboutUs.setOnClickListener(null);
        flAboutUs = null;
        ivClose.setOnClickListener(null);
        ivClose = null;
    }

    /**
     * Includes the three views that are also fragment fields, so unbind can detach their listeners
     * after the fragment's copies are nulled.
     */
    public View clSquareEnter;
    public View tvCleanRubbish;
    public View flFeedback;
    public View flScore;
    public View flInvited;
    public View flMoreApp;
    public View flAboutUs;
    public View ivClose;
    public View flOpenPro;
}
