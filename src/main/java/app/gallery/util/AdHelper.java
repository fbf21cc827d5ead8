/*
 * Shows express-format ads inside a caller-supplied container and holds a shared static list of ad
 * type entries. renderExpressAd starts rendering and attaches listener callbacks that decide what
 * the container shows. It then passes the same ad and container to bindDislike, whose dislike
 * callback clears the container.
 */
package app.gallery.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mivatra.euq.zvw7.bean.AdTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {

    /**
     * Static and mutable; getAdList returns this same instance, so all callers share one list.
     */
    public static List<AdTypeBean> adList = new ArrayList<>();

    public static void renderExpressAd(Activity activity, TTNativeExpressAd res, ViewGroup container) {
        res.render();
        res.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.setVisibility(View.VISIBLE);
                // Emptying the container first means a repeated render replaces the ad view
                // instead of stacking it.
                container.removeAllViews();
                container.addView(view);
            }
        });
        bindDislike(activity, res, container);
    }

    public static void bindDislike(Activity activity, TTNativeExpressAd ad, ViewGroup container) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // A dislike choice removes the ad view but leaves the container's visibility
                // unchanged.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static List<AdTypeBean> getAdList() {
        return adList;
    }
}
