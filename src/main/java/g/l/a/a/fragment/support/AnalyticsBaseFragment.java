/*
 * Base fragment that lets subclasses supply a layout resource and view setup by forwarding the
 * BFYBaseFragment layout and init hooks to them, and adds a helper that reports named events to
 * Umeng analytics.
 */
package g.l.a.a.fragment.support;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class AnalyticsBaseFragment extends BFYBaseFragment {

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public int getBaseLayoutId() {
        return getLayoutResId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 调用抽象方法initView，布局加载完成后初始化视图
        initView(savedInstanceState);
    }

    /**
     * Passes the event id as both the event id and its value to MobclickAgent; requireContext
     * throws when the fragment is not attached, so call it only while attached.
     */
    public void trackEvent(String eventId) {
        // 避免事件ID为null导致的异常
        if (eventId == null) return;

        // 统计事件逻辑：使用requireContext()非空上下文，集成友盟统计
        MobclickAgent.onEvent(requireContext(), eventId, eventId);
    }
}
