/*
 * Runs the settings tab. It shows the current cache size on the clean button, routes taps to other
 * screens, and asks for storage permission before it starts cache cleaning. The permission flow
 * goes from onClick to showStoragePermissionDialog, then to requestPermissions with code 3, then
 * to onRequestPermissionsResult, and on a grant to AdProgressActivity.start. initView registers on
 * EventBus and onDestroyView unregisters. In between, VipEvent shows or hides the pro entry and
 * CleanCacheEvent replaces the size text. The SPUtils keys "isShowWPermission" and "isCloseMore"
 * persist the permission explanation and the closing of the more-apps banner across launches.
 */
package com.mivatra.euq.zvw7.fragment;

import com.bumptech.glide.Glide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.ToastUtils;
import com.mivatra.euq.zvw7.AboutActivity;
import com.mivatra.euq.zvw7.AdProgressActivity;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.SquareActivity;
import com.mivatra.euq.zvw7.bean.CleanCacheEvent;
import com.mivatra.euq.zvw7.bean.VipEvent;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Bitmap;
import com.bumptech.glide.load.MultiTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.request.RequestOptions;
import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import app.gallery.util.SizeStore;
import app.gallery.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.common.layer.DialogLayer;

import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends AnalyticsBaseFragment {

    /**
     * The same array is used to check and to request. onRequestPermissionsResult looks only at
     * index 0, so the order decides that the write permission's result drives the flow.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE};
    @BindView(R.id.tvCleanRubbish)
    public TextView tvCleanRubbish;
    @BindView(R.id.clSquareEnter)
    public ConstraintLayout clSquareEnter;
    @BindView(R.id.bannerMore)
    public Banner bannerMore;
    @BindView(R.id.lnMoreApp)
    public ConstraintLayout lnMoreApp;
    @BindView(R.id.flOpenPro)
    public FrameLayout flOpenPro;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.groupMore)
    public Group groupMore;
    /**
     * Stays false until a CleanCacheEvent with isCleaned arrives. It only picks which analytics id
     * the clean button logs.
     */
    public boolean cacheCleaned;

    @OnClick({
        R.id.clSquareEnter,
        R.id.tvCleanRubbish,
        R.id.flFeedback,
        R.id.flInvited,
        R.id.flScore,
        R.id.flOpenPro,
        R.id.ivClose,
        R.id.flMoreApp,
        R.id.flAboutUs
    })
    public void onClick(View view) {
        // One handler serves every id in the annotation, and the binding routes all clicks here.
        switch (view.getId()) {
            case R.id.clSquareEnter:
                // Returns early when ActivityUtils.getTopActivity() is already a SquareActivity, so a repeated tap does not
                // start another one. The same guard protects WebActivity and AboutActivity below.
                if (ActivityUtils.getTopActivity() instanceof SquareActivity) {
                    return;
                }
                startActivity(new Intent(requireContext(), SquareActivity.class));
                break;
            case R.id.tvCleanRubbish:     //清理垃圾点击
                // Before any cleaning this logs "002_1.0.0_function1", and after a completed clean
                // it logs "003_1.0.0_function2".
                trackEvent(cacheCleaned ? "003_1.0.0_function2" : "002_1.0.0_function1");
                if (AppUtils.hasPermissions(requireContext(), storagePermissions)) {
                    // With both permissions already granted, cleaning starts straight away and no
                    // dialog is shown.
                    AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_CLEAN_CACHE);
                } else {
                    if (!AppUtils.hasPermissions(requireActivity(), storagePermissions)) {
                        // This flag is set to true in the explanation dialog's onShow callback.
                        // Once that dialog has been shown, later taps without permission only get
                        // the settings hint toast.
                        if (SPUtils.getInstance().getBoolean("isShowWPermission", false)) {
                            ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                        } else {
                            showStoragePermissionDialog();
                        }
                    }
                }
                break;
            case R.id.flFeedback:     //意见反馈点击
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                // The cast requires this fragment to be hosted by MainActivity, or it throws
                // ClassCastException; the same holds for the other MainActivity casts here.
                BFYMethod.openUrl((MainActivity) requireActivity(), UrlType.UrlTypeFeedBack);
                break;
            case R.id.flInvited:     //邀请好友点击
                BFYMethod.share(requireContext());
                break;
            case R.id.flScore:     //评分点击
                BFYMethod.score(requireContext());
                break;
            case R.id.flOpenPro:
                trackEvent("018_1.0.0_paid1");
                ((MainActivity) requireActivity()).openPro("019_1.0.0_paid2", 257);
                break;
            case R.id.ivClose:      //关闭推荐应用
                // The group is hidden now and the flag persisted, so loadMoreApps returns early on
                // every later view creation.
                groupMore.setVisibility(View.GONE);
                SPUtils.getInstance().put("isCloseMore", true);
                break;
            case R.id.flMoreApp:     //更多点击
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl((MainActivity) requireActivity(), UrlType.UrlTypeMoreApp);
                break;
            case R.id.flAboutUs:     //关于我们点击
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) {
                    return;
                }
                startActivity(new Intent(requireContext(), AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, and not in onDestroy, matches the registration in initView, so a
        // recreated view registers again without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent event) {
        // Event handlers run on the main thread by the ThreadMode, so the view can be changed
        // directly.
        flOpenPro.setVisibility(event.isVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3, the one used by showStoragePermissionDialog, is handled. The length
        // checks skip an interrupted request, which arrives with empty arrays.
        if (requestCode == 3 && permissions.length > 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {    //判断是否授予存储权限
                AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_CLEAN_CACHE);
            } else {
                // After a denial, a false rationale means the system will not show its prompt
                // again, so the user is sent on through AppUtils.showPermissionDialog instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
                    AppUtils.showPermissionDialog(requireContext());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) requireActivity()).privacyPolicyShowState(viewTag);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The register(this) call here is paired with EventBus.getDefault().unregister(this) in
        // onDestroyView, so both follow the view lifecycle.
        EventBus.getDefault().register(this);
        //是否显示更多应用推广位
        BFYMethod.setShowMoreApp(lnMoreApp);
        // Runs after registration, so a VipEvent posted while the banner loads is not missed.
        loadMoreApps();
        //会员隐藏开通入口
        flOpenPro.setVisibility(AppUtils.isVipValid() ? View.GONE : View.VISIBLE);
        SizeStore sizeStore = SizeStore.getInstance();
        // The raw byte count is formatted by SizeStore and then inserted into the R.string.rubbish
        // format string.
        long originalSize = sizeStore.getCacheSize();
        String originalStr = sizeStore.formatSize(originalSize);
        tvCleanRubbish.setText(String.format(getString(R.string.rubbish), originalStr));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    /**
     * 加载更多应用
     */
    public final void loadMoreApps() {
        //已关闭更多应用推广
        if (SPUtils.getInstance().getBoolean("isCloseMore", false)) {
            return;
        }
        // Pictures already cached in BFYConfig are shown at once. Only when the list is null or
        // empty is a network request made.
        if (BFYConfig.getMoreAppPics() != null && BFYConfig.getMoreAppPics().size() > 0) {
            groupMore.setVisibility(View.VISIBLE);
            bannerMore.setPages(BFYConfig.getMoreAppPics(),
                new BannerHolder((MainActivity) requireActivity())).setBannerStyle(0).start();
            return;
        }
        BFYRequest.getMoreAppPic((success, msg) -> {
            // The callback may arrive after the fragment is detached, and isAdded stops
            // requireActivity from throwing then. The view updates are posted to the UI thread
            // because the callback thread is not guaranteed.
            if (isAdded() && success && msg != null) {
                requireActivity().runOnUiThread(() -> {
                    groupMore.setVisibility(View.VISIBLE);
                    bannerMore.setPages(BFYConfig.getMoreAppPics(),
                            new BannerHolder((MainActivity) requireActivity())).setBannerStyle(0).start();
                });
            }
        });
    }

    /**
     * Builds one banner page per picture URL. Each page opens the more-apps URL on tap, through
     * the activity given to the constructor.
     */
    public static class BannerHolder implements BannerViewHolder<String> {

        public BFYBaseActivity activity;

        public BannerHolder(BFYBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public View createView(Context context, int position, String data) {
            // Inflated with a null parent; the banner attaches the returned view itself.
            View bannerView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            ImageView ivBanner = bannerView.findViewById(R.id.ivBanner);
            // Only the top-left and top-right corners get a transformation, both sized by
            // SizeUtils.dp2px(4.0F).
            RoundedCornersTransformation topLeft = new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
            RoundedCornersTransformation topRight = new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT);
            MultiTransformation<Bitmap> topCorners = new MultiTransformation<>(topLeft, topRight);
            // The URL string is loaded into the image view with only the two top corners rounded.
            Glide.with(context).load(data).apply(RequestOptions.bitmapTransform(topCorners)).into(ivBanner);
            ivBanner.setOnClickListener(v -> {
                // Skips opening another page when a WebActivity is already on top, so repeated
                // taps do not stack copies.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(activity, UrlType.UrlTypeMoreApp);
            });
            return bannerView;
        }
    }

    /**
     * 存储权限申请说明弹窗/去授权
     */
    public final void showStoragePermissionDialog() {
        DialogLayer dialog = DialogLayer.create(requireContext());
        dialog.setContentView(R.layout.dialog_permission_tip);
        // With both cancel paths off, the dialog closes only through the Allow or Deny buttons.
        dialog.setCancelableOnBack(false);
        dialog.setCancelableOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        dialog.setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
            @Override
            public void onShow(DialogLayer layer) {
                // Set as soon as the dialog becomes visible, even before the user chooses, so the
                // explanation appears at most once per install.
                SPUtils.getInstance().put("isShowWPermission", true);
            }

            @Override
            public void onDismiss(DialogLayer layer) {

            }
        });
        dialog.bindData(viewHolder -> {
            TextView tvContent = viewHolder.getView(R.id.tvContent);
            tvContent.setText("存储权限：用于扫描手机垃圾文件。如您拒绝授权，将无法使用相册功能，但不影响您使用其他功能。");
        });
        // Allow requests both storage permissions under code 3 (the photo tab's are 1 and 2). The
        // outcome arrives in onRequestPermissionsResult.
        dialog.setOnClickToDismiss(R.id.tvAllow, (holder, v) -> ActivityCompat.requestPermissions(requireActivity(), storagePermissions, 3));
        // Deny only closes the dialog; no permission request is made.
        dialog.dismissOnClick(R.id.tvDeny);
        dialog.show();
    }

    /**
     * 清理垃圾完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CleanCacheEvent event) {
        // Events with isCleaned false leave the size text and the analytics flag unchanged.
        if (!event.isCleaned) {
            return;
        }
        // Replaces the size text with a fixed string instead of a newly computed size; initView
        // sets the size again on the next view creation.
        tvCleanRubbish.setText(R.string.clean_rubbish);
        cacheCleaned = true;
    }
}
