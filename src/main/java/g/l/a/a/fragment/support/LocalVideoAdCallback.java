/*
 * Receives native ad events for a LocalVideoFragment: clicks, errors (with a backup flag, a
 * message and a code) and shows; the constructor sets the fragment reference once and it never
 * changes.
 */
package g.l.a.a.fragment.support;

import com.bfy.adlibrary.impl.NativeAdCallback;
import com.mivatra.euq.zvw7.fragment.LocalVideoFragment;

/**
 * 广告加载回调接口实现类,实现NativeAdCallback
 */
public class LocalVideoAdCallback implements NativeAdCallback {
    public final LocalVideoFragment fragment;

    public LocalVideoAdCallback(LocalVideoFragment fragment) {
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
