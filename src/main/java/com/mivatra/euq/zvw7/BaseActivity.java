package com.mivatra.euq.zvw7;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.umeng.analytics.MobclickAgent;

import app.gallery.util.AppUtils;
import app.gallery.util.PrivacyDialogs;

import io.realm.RealmConfiguration;

/**
 * Base of every screen: sets the layout from getLayoutId, binds the ButterKnife fields and hands
 * over to initView. It also holds the shared database configuration, the loading dialog, the
 * first-run privacy dialog and analytics events.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * SPUtils key set once the user has agreed to the privacy dialog.
     */
    public static final String KEY_PRIVACY_AGREED = "isAgreePrivacy";

    /**
     * One configuration for the whole app, built like the fragments build theirs, so every screen
     * opens the same store.
     */
    public static RealmConfiguration realmConfig;

    /**
     * Order title and description handed to the pay library with a purchase check.
     */
    public String orderTitle;
    public String orderDesc;

    public Dialog loadingDialog;
    public TextView tvLoading;
    /**
     * The privacy dialog is on screen; stops onResume of the activity and of its fragments from
     * stacking a second one.
     */
    public boolean privacyShowing;
    /**
     * initAnylayerShow runs at most once per instance.
     */
    public boolean anylayerShown;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
        orderTitle = getString(R.string.order_title);
        orderDesc = getString(R.string.order_desc);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    /**
     * True: the content draws under a transparent status bar.
     */
    public boolean isFullScreen() {
        return true;
    }

    /**
     * True: dark status bar icons (API 23 and later).
     */
    public boolean isLightStatusBar() {
        return true;
    }

    public final void applyStatusBar() {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        if (isFullScreen()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The database configuration every screen opens.
     */
    public RealmConfiguration getRealmConfig() {
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .allowWritesOnUiThread(true)
                    .allowQueriesOnUiThread(true)
                    .build();
        }
        return realmConfig;
    }

    /**
     * Hook for subclasses, run after initView; it does nothing here.
     */
    public void afterInit() {
    }

    /**
     * Runs once the privacy policy is agreed: subclasses show their start-up prompts here.
     */
    public void initAnylayerShow() {
    }

    /**
     * First run: shows the privacy dialog once view is laid out. Refusing closes the app; agreeing
     * is stored and then initAnylayerShow runs. Later runs go straight to initAnylayerShow (once
     * per instance).
     */
    public void privacyPolicyShowState(View view) {
        if (SPUtils.getInstance().getBoolean(KEY_PRIVACY_AGREED, false)) {
            if (!anylayerShown) {
                anylayerShown = true;
                initAnylayerShow();
            }
            return;
        }
        if (privacyShowing) return;
        privacyShowing = true;
        Runnable show = () -> PrivacyDialogs.showPrivacyDialog(this, exit -> {
            privacyShowing = false;
            if (exit) {
                finishAffinity();
                return;
            }
            SPUtils.getInstance().put(KEY_PRIVACY_AGREED, true);
            anylayerShown = true;
            initAnylayerShow();
        });
        if (view != null) {
            view.post(show);
        } else {
            show.run();
        }
    }

    /**
     * A modal spinner with text; a second call only changes the text.
     */
    public void showLoadingDialog(String text) {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = SizeUtils.dp2px(20);
            content.setPadding(padding, padding, padding, padding);
            content.setBackgroundColor(Color.parseColor("#CC000000"));
            content.addView(new ProgressBar(this));
            tvLoading = new TextView(this);
            tvLoading.setTextColor(Color.WHITE);
            content.addView(tvLoading);
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(content);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        tvLoading.setText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads a banner into flBannerAd for non-VIP users while ads are on; otherwise, or when the ad
     * library reports an error, the slot is hidden.
     */
    public void showBannerAd(FrameLayout flBannerAd) {
        if (flBannerAd == null) return;
        flBannerAd.removeAllViews();
        if (AppUtils.isVipValid() || !BFYMethod.isShowAdState()) {
            flBannerAd.setVisibility(View.GONE);
            return;
        }
        BFYAdMethod.showBannerAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), flBannerAd, new NativeAdCallback() {
            @Override
            public void OnClick() {
            }

            @Override
            public void OnError(boolean isBackUp, String msg, int code) {
                flBannerAd.setVisibility(View.GONE);
            }

            @Override
            public void OnShow() {
                flBannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends an analytics event; the id is also its label.
     */
    public void reportEvent(String eventId) {
        if (eventId == null) return;
        MobclickAgent.onEvent(this, eventId, eventId);
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
