// Stand-in for the ad SDK's ad callback interface.
package com.uniadsdk.bx;

public interface IAdListener {
    void onAdStyleReward();

    void onReward(String scene, int amount);

    void onSkip();

    void onClosed();

    void onLoaded();

    void onLoaded(LoadAdData loadAdData);

    void onShow();

    void onFailed(int code, String msg);

    void onClicked();

    void onNativeReward(String scene, int amount);

    void onNativeAdLoaded(NativeAdData ad);
}
