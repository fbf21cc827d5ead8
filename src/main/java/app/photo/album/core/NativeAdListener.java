/*
 * Native ad callback whose click, error and show handlers all do nothing; the Activity it receives
 * is only kept in a field.
 */
package app.photo.album.core;

import android.app.Activity;

import com.bfy.adlibrary.impl.NativeAdCallback;

/**
 * 广告加载回调接口实现类,实现NativeAdCallback
 */
public class NativeAdListener implements NativeAdCallback {
    public final Activity activity;

    public NativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick() {

    }

    @Override
    public void OnError(boolean isBackUp, String msg, int code) {

    }

    @Override
    public void OnShow() {

    }
}
