package com.mivatra.euq.zvw7.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app's Application. It keeps the running instance for getInstance and starts utilcode, whose
 * SPUtils, ToastUtils and ActivityUtils every screen uses.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * The running Application; null before onCreate.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
