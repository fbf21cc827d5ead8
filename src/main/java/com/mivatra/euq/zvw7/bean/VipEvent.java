package com.mivatra.euq.zvw7.bean;

/**
 * EventBus 事件：VIP 状态变化，为 true 时订阅者隐藏开通入口和广告。
 */
public class VipEvent {
    public final boolean isVip;

    public VipEvent(boolean isVip) {
        this.isVip = isVip;
    }
}
