/*
 * Shows a trial dialog that neither back nor an outside touch can close, and turns its outcome
 * into one listener call. The watch button dismisses it and plays a reward video, while the cancel
 * button dismisses it and reports failure. The video callback records whether OnReward fired and
 * reports that when the video closes, and errors report failure. Every path ends in finish, and
 * the finished flag that show resets lets only the first outcome through.
 */
package app.gallery.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallback;
import com.mivatra.euq.zvw7.R;

import app.common.layer.DialogLayer;

/**
 * 7 天 VIP 试用弹窗：看完一段激励视频才算成功。只有视频发放奖励后关闭时回调 onSuccess，
 * 拒绝、加载失败或中途关闭都回调 onFail；每次 show 只回调一次。试用本身由调用方写入。
 */
public class VipTrialDialog {
    public final Activity activity;
    public final OnResultListener listener;
    /**
     * Cleared by show and set by the first reported outcome, so later finish calls in the same
     * round are ignored.
     */
    public boolean finished;

    public VipTrialDialog(Activity activity, OnResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // Reset here so the same instance can run another round after an earlier one ended.
        finished = false;
        DialogLayer.create(activity)
                .setContentView(R.layout.dialog_vip_trial)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_90000))
                .setCancelableOnBack(false)
                .setCancelableOutside(false)
                .setOnClickToDismiss(R.id.tvWatchVideo, (layer, view) -> showRewardVideo())
                .setOnClickToDismiss(R.id.tvTrialCancel, (layer, view) -> finish(false))
                .show();
    }

    public final void showRewardVideo() {
        BFYAdMethod.showRewardVideoAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""),
                new RewardVideoAdCallback() {
                    // A new callback is made for each video, so a reward from an earlier video
                    // cannot count for a later one.
                    public boolean rewarded;

                    @Override
                    public void OnShow() {

                    }

                    @Override
                    public void OnReward() {
                        rewarded = true;
                    }

                    @Override
                    public void OnClose() {
                        // Closing before OnReward has run reports failure.
                        finish(rewarded);
                    }

                    @Override
                    public void OnError(boolean isBackUp, String msg, int code) {
                        finish(false);
                    }
                });
    }

    public final void finish(boolean success) {
        // When the listener is null, nothing is reported and finished stays false.
        if (finished || listener == null) {
            return;
        }
        finished = true;
        if (success) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    public interface OnResultListener {
        void onSuccess();

        void onFail();
    }
}
