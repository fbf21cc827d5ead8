// Stand-in for the ad library (com.bfy.adlibrary.BFYAdMethod). No ad network is reachable here, so
// no ad is ever shown: each request reports OnError to its callback, and a rewarded video never
// rewards.
package com.bfy.adlibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.NativeAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallback;

public class BFYAdMethod {

    public static final int CODE_NO_AD = -1;
    public static final String MSG_NO_AD = "no ad available";

    /**
     * A native ad for container: none is loaded, the container is left empty.
     */
    public static void showNativeAd(Activity activity, String adServer, String adJson, ViewGroup container,
                                    int index, NativeAdCallback callback) {
        if (callback != null) {
            callback.OnError(false, MSG_NO_AD, CODE_NO_AD);
        }
    }

    /**
     * A banner ad for container: none is loaded, the container is left empty.
     */
    public static void showBannerAd(Activity activity, String adServer, String adJson, ViewGroup container,
                                    NativeAdCallback callback) {
        if (callback != null) {
            callback.OnError(false, MSG_NO_AD, CODE_NO_AD);
        }
    }

    /**
     * The once-a-day pop-up ad on the home screen: none is shown, so the day is not recorded.
     */
    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isVip,
                                     String popAd, NativeAdCallback callback) {
        if (callback != null) {
            callback.OnError(false, MSG_NO_AD, CODE_NO_AD);
        }
    }

    /**
     * A rewarded video: none can be loaded, so the callback gets OnError and never OnReward.
     */
    public static void showRewardVideoAd(Activity activity, String adServer, String adJson,
                                         RewardVideoAdCallback callback) {
        callback.OnError(false, MSG_NO_AD, CODE_NO_AD);
    }
}
