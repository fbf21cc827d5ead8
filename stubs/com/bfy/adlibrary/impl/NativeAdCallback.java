// Stand-in for the ad library (com.bfy.adlibrary.impl.NativeAdCallback): what a native, banner or
// pop-up ad reports.
package com.bfy.adlibrary.impl;

public interface NativeAdCallback {
    void OnClick();

    void OnError(boolean isBackUp, String msg, int code);

    void OnShow();
}
