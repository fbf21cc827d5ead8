/*
 * Receives native ad events for a LocalPhotoFragment: clicks, errors (with a backup flag, a
 * message and a code) and shows; the constructor sets the fragment reference once.
 */
package g.l.a.a.fragment.support;

import com.bfy.adlibrary.impl.NativeAdCallback;
import com.mivatra.euq.zvw7.fragment.LocalPhotoFragment;

/**
 * 广告回调接口实现类
 */
public class LocalPhotoAdCallback implements NativeAdCallback {
    public final LocalPhotoFragment fragment;

    public LocalPhotoAdCallback(LocalPhotoFragment fragment) {
        this.fragment = fragment;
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
