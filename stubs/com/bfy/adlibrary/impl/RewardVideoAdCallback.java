// Stand-in for the ad library (com.bfy.adlibrary.impl): what a rewarded video reports. OnReward
// comes only when a video was watched to the end.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallback {
    void OnShow();

    void OnReward();

    void OnClose();

    void OnError(boolean isBackUp, String msg, int code);
}
