/*
 * Immutable event with one flag, fixed by the constructor.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * EventBus 事件：清理缓存完成，为 true 时设置页显示已清理。
 */
public class CleanCacheEvent {
    public final boolean isCleaned;

    public CleanCacheEvent(boolean isCleaned) {
        this.isCleaned = isCleaned;
    }
}
