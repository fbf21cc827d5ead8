/*
 * Immutable event with one flag, fixed when it is constructed.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * EventBus 事件：数据有变化（照片、相册），为 true 时订阅者重新加载。
 */
public class UpdateEvent {
    public final boolean isUpdate;

    public UpdateEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
