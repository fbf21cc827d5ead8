/*
 * Hosts a bottom bar of four tabs that swap arrange, album, photo and setting fragments inside
 * flContent. Each fragment is created on first use, and later switches only hide and show. The
 * open tab is kept in currentTab and saved under the "position" key. The same activity drives the
 * VIP flow: checkVipOrder runs at start-up, openPro opens the pay screen, and onActivityResult
 * reacts to payment results and posts VipEvent. Activity and permission results are forwarded to
 * whichever fragments exist. initAnylayerShow chains the share prompt, the update dialog and the
 * home pop ad.
 */
package com.mivatra.euq.zvw7;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayActivity;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.util.BFYAdUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.mivatra.euq.zvw7.app.MyApplication;
import com.mivatra.euq.zvw7.bean.VipEvent;
import com.mivatra.euq.zvw7.fragment.AlbumFragment;
import com.mivatra.euq.zvw7.fragment.ArrangeFragment;
import com.mivatra.euq.zvw7.fragment.PhotoFragment;
import com.mivatra.euq.zvw7.fragment.SettingFragment;

import app.gallery.util.AppUtils;
import app.gallery.util.VipTrialDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import app.common.layer.DialogLayer;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ivTabArrange)
    public ImageView ivTabArrange;
    @BindView(R.id.tvTabArrange)
    public TextView tvTabArrange;
    @BindView(R.id.ivTabAlbum)
    public ImageView ivTabAlbum;
    @BindView(R.id.tvTabAlbum)
    public TextView tvTabAlbum;
    @BindView(R.id.ivTabPhoto)
    public ImageView ivTabPhoto;
    @BindView(R.id.tvTabPhoto)
    public TextView tvTabPhoto;
    @BindView(R.id.ivTabSetting)
    public ImageView ivTabSetting;
    @BindView(R.id.tvTabSetting)
    public TextView tvTabSetting;

    @BindView(R.id.lnBottomMenu)
    public ConstraintLayout lnBottomMenu;
    @BindView(R.id.viewTag)
    public View viewTag;


    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press never exits.
     */
    public long lastBackPressTime;
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    public ArrangeFragment arrangeFragment;
    public AlbumFragment albumFragment;
    public PhotoFragment photoFragment;
    public SettingFragment settingFragment;
    /**
     * Index from 0 to 3 of the visible tab; onSaveInstanceState writes it and
     * onRestoreInstanceState reads it back.
     */
    public int currentTab;

    /**
     * Hides every existing fragment, then shows the chosen one, or adds it under its simple class
     * name if it was never created. Only one tab fragment is visible at a time, and each one keeps
     * its state between switches.
     */
    public final void showTab(@IntRange(from = 0, to = 3) int i) {
        currentTab = i;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        hideFragments(beginTransaction);

        // Tab icons and colours are updated before the transaction commits, so the bar stays in
        // step with the requested index even if the commit runs later.
        onPageChange(i);
        switch (i) {
            case 0:
                if (arrangeFragment == null) {
                    arrangeFragment = new ArrangeFragment();
                    beginTransaction.add(R.id.flContent, arrangeFragment, arrangeFragment.getClass().getSimpleName());
                } else {
                    beginTransaction.show(arrangeFragment);
                }
                break;
            case 1:
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    beginTransaction.add(R.id.flContent, albumFragment, albumFragment.getClass().getSimpleName());
                } else {
                    beginTransaction.show(albumFragment);
                }
                break;
            case 2:
                if (photoFragment == null) {
                    photoFragment = new PhotoFragment();
                    beginTransaction.add(R.id.flContent, photoFragment, photoFragment.getClass().getSimpleName());
                } else {
                    beginTransaction.show(photoFragment);
                }
                break;
            case 3:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    beginTransaction.add(R.id.flContent, settingFragment, settingFragment.getClass().getSimpleName());
                } else {
                    beginTransaction.show(settingFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when state is already saved. showTab is also
        // reached from onRestoreInstanceState and onActivityResult, where that can happen.
        beginTransaction.commitAllowingStateLoss();


    }

    public void noOp() {
    }

    /**
     * Skips the launch when SquareActivity is already the top activity, so a repeated tap does not
     * stack a second copy.
     */
    public void openSquare() {
        if (ActivityUtils.getTopActivity() instanceof SquareActivity) return;
        startActivity(new Intent(this, SquareActivity.class));
    }

    /**
     * When PayUtil reports a paid order for the home screen, the callback marks the user as VIP,
     * posts VipEvent(true) and shows the VIP dialog. orderTitle and orderDesc are not declared
     * here, so they are inherited. The price comes from the "money" parameter, with "2" as the
     * default.
     */
    public final void checkVipOrder() {
        PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), orderTitle, orderDesc, BFYConfig.getOtherParamsForKey("money", "2"), true, () -> {
            AppUtils.setVip(true);
            EventBus.getDefault().post(new VipEvent(true));
            AppUtils.showVipDialog(this, null);
        });
    }

    /**
     * Each fragment is null until its tab is first shown, so only the fragments already created
     * are hidden.
     */
    public final void hideFragments(FragmentTransaction transaction) {
        if (arrangeFragment != null) {
            transaction.hide(arrangeFragment);
        }
        if (albumFragment != null) {
            transaction.hide(albumFragment);
        }
        if (photoFragment != null) {
            transaction.hide(photoFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    /**
     * Sets every tab to its unselected icon and the tv_30fff colour; onPageChange then highlights
     * only one of them.
     */
    public final void resetTabs() {
        ivTabArrange.setImageResource(R.mipmap.ic_tab_arrange_n);
        ivTabAlbum.setImageResource(R.mipmap.ic_tab_album_n);
        ivTabPhoto.setImageResource(R.mipmap.ic_tab_photo_n);
        ivTabSetting.setImageResource(R.mipmap.ic_tab_setting_n);
        tvTabArrange.setTextColor(ContextCompat.getColor(this, R.color.tv_30fff));
        tvTabPhoto.setTextColor(ContextCompat.getColor(this, R.color.tv_30fff));
        tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.tv_30fff));
        tvTabSetting.setTextColor(ContextCompat.getColor(this, R.color.tv_30fff));
    }

    public void setBottomMenuVisible(boolean visible) {
        // GONE removes the bar from layout, so the content can use its space, unlike INVISIBLE.
        lnBottomMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens album creation, unless it is already on top.
     */
    public void addMoreAlbum() {
        if (ActivityUtils.getTopActivity() instanceof CreateAlbumActivity) return;
        startActivity(new Intent(this, CreateAlbumActivity.class));
    }

    /**
     * Reports event, then opens the pay screen; its result comes back to onActivityResult under
     * requestCode (RESULT_OK only for a paid order).
     */
    public void openPro(String event, int requestCode) {
        // The event is reported before the top-activity check, so it is recorded even when the pay
        // screen is already open and no new one starts.
        reportEvent(event);
        if (ActivityUtils.getTopActivity() instanceof PayActivity) return;
        PayUtil.startPay(this, orderTitle, orderDesc, BFYConfig.getOtherParamsForKey("money", "2"), requestCode);
    }

    /**
     * Storage access was just granted and the photo tab is scanning: the arrange tab reloads.
     */
    public void onPermissionGranted() {
        // isAdded prevents a reload on a fragment that was created but is not attached to this
        // activity.
        if (arrangeFragment != null && arrangeFragment.isAdded()) {
            arrangeFragment.refreshPhotos();
        }
    }

    /**
     * The dialog cannot be closed by an outside tap or by Back; only ivDismiss closes it, or
     * tvShareNow, which dismisses it and starts sharing.
     */
    public final void showShareDialog() {
        DialogLayer layer = DialogLayer.create(this);
        layer.setContentView(R.layout.dialog_share);
        layer.setCancelableOutside(false);
        layer.setCancelableOnBack(false);
        layer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        layer.dismissOnClick(R.id.ivDismiss);
        layer.setOnClickToDismiss(R.id.tvShareNow, (popUp, view) -> BFYMethod.share(MainActivity.this));
        layer.show();
    }

    /**
     * A forced update hides ivDismiss and blocks outside and Back cancellation. Tapping tvUpdate
     * then starts the update but leaves the dialog up, so the user cannot continue without
     * updating.
     */
    public final void showUpdateDialog(boolean isForcedUpdate) {
        DialogLayer layer = DialogLayer.create(this);
        layer.setContentView(R.layout.dialog_update);
        layer.setCancelableOutside(!isForcedUpdate);
        layer.setCancelableOnBack(!isForcedUpdate);
        layer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        layer.bindData(holder -> holder.getView(R.id.ivDismiss).setVisibility(isForcedUpdate ? View.GONE : View.VISIBLE));
        layer.dismissOnClick(R.id.ivDismiss);
        layer.setOnClick(R.id.tvUpdate, (popUp, view) -> {
            BFYMethod.updateApk(MainActivity.this);
            if (!isForcedUpdate) {
                popUp.dismiss();
            }
        });
        layer.show();
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Only the share window type leads to a dialog here; the score type does nothing.
        BFYMethod.showScoreOrShare(this, null, type -> {
            if (type == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeScore) {
            } else if (type == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeShare) {
                showShareDialog();
            }
        });
        // The pop-ad check runs inside the update callback, so it is evaluated only after the
        // update type is known. It also runs whether or not an update dialog was shown.
        BFYMethod.getUpdateType(true, false, type -> {
            if (type != com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(type == com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
            // The pop ad needs a non-VIP user, an enabled ad state and an activity that is still
            // alive when the callback arrives.
            if (!AppUtils.isVipValid() && BFYMethod.isShowAdState() && ActivityUtils.isActivityAlive(this)) {
                String bfy_current_date = BFYAdUtil.getValue(this, "bfy_current_date");
                String currentTime = BFYAdUtil.getCurrentTime();
                // No pop ad is shown when the stored "bfy_current_date" value equals
                // BFYAdUtil.getCurrentTime(), or when the "PopAd" parameter is exactly "off".
                if (bfy_current_date.equals(currentTime)) return;
                if (BFYConfig.getOtherParamsForKey("PopAd", "").equals("off")) return;
                BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), AppUtils.isVipValid(), BFYConfig.getOtherParamsForKey("PopAd", "off"), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches any fragment that exists, including cancelled ones, before the
        // RESULT_OK filter below.
        if (photoFragment != null) {
            photoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (albumFragment != null) {
            albumFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only successful results for request codes 55 and 257 get extra handling. Code 257 also
        // switches to the album tab, index 1, before showing the VIP dialog.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 55:
                AppUtils.showVipDialog(MainActivity.this, null);
                EventBus.getDefault().post(new VipEvent(true));
                break;
            case 257:
                showTab(1);
                AppUtils.showVipDialog(MainActivity.this, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The app exits only when a second press comes within 1000 ms. For example, presses at
        // 5000 and 5600 exit, while presses at 5000 and 6200 show the toast again and restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        ToastUtils.showShort(R.string.toast_exist_app);
    }

    /**
     * The tab containers map to indexes 0 to 3 in bar order; the same indexes are used by showTab
     * and onPageChange.
     */
    @OnClick({R.id.lnTabArrange, R.id.lnTabAlbum, R.id.lnTabPhoto, R.id.lnTabSetting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnTabArrange:
                showTab(0);
                break;
            case R.id.lnTabAlbum:
                showTab(1);
                break;
            case R.id.lnTabPhoto:
                showTab(2);
                break;
            case R.id.lnTabSetting:
                showTab(3);
                break;
        }
    }

    /**
     * A position outside 0 to 3 leaves all tabs unselected, because resetTabs has already run.
     */
    public final void onPageChange(int position) {
        resetTabs();
        switch (position) {
            case 0:
                ivTabArrange.setImageResource(R.mipmap.ic_tab_album_s);
                tvTabArrange.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
            case 1:
                ivTabAlbum.setImageResource(R.mipmap.ic_tab_albums_s);
                tvTabAlbum.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
            case 2:
                ivTabPhoto.setImageResource(R.mipmap.ic_tab_photo_s);
                tvTabPhoto.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
            case 3:
                ivTabSetting.setImageResource(R.mipmap.ic_tab_setting_s);
                tvTabSetting.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the photo and setting fragments, and only after they have
        // been created.
        if (photoFragment != null) {
            photoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (settingFragment != null) {
            settingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the tab index that onSaveInstanceState wrote under "position"; a missing key gives
        // 0, the arrange tab.
        currentTab = savedInstanceState.getInt("position");
        showTab(currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with viewTag, so the privacy-policy check repeats each time the
        // activity returns to the front.
        privacyPolicyShowState(viewTag);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the tab index is written to outState.
        outState.putInt("position", currentTab);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Swipe-back is turned off, so the home screen cannot be dismissed by a swipe gesture.
        getSwipeBackLayout().setEnableGesture(false);
        // The photo fragment is created first and left hidden, so it already exists to receive
        // forwarded results. The album tab, index 1, is the one that ends up visible.
        showTab(2);
        showTab(1);
        checkVipOrder();
        // The trial dialog is offered only to non-VIP users while the ad state is on. onFail does
        // nothing.
        if (!AppUtils.isVipValid() && BFYMethod.isShowAdState()) {
            new VipTrialDialog(this, new VipTrialDialog.OnResultListener() {
                @Override
                public void onSuccess() {
                    // Adds 7 days of VIP, counted from today or from the current expiry date
                    String timeToday = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
                    int result = AppUtils.compareDates(timeToday, AppUtils.getExpireDate());
                    if (result == 1) {
                        AppUtils.setExpireDate(AppUtils.addDays(timeToday, 7));
                    } else {
                        AppUtils.setExpireDate(AppUtils.addDays(AppUtils.getExpireDate(), 7));
                    }
                    // Posts the same VipEvent(true) used after a purchase, so a trial and a paid
                    // order signal VIP the same way.
                    EventBus.getDefault().post(new VipEvent(true));
                    return;
                }

                @Override
                public void onFail() {

                }
            }).show();
        }
    }


}
