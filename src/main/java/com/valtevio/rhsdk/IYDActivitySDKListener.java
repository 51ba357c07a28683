/*
 * Callbacks the game implements. YDSDK passes onResult, onLogout and onLoginResult to whichever
 * listener was set, and skips the call when none was set.
 */
package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

/**
 * 游戏接收融合SDK结果的监听
 */
public interface IYDActivitySDKListener {
    void onLoginResult(String data);

    void onSwitchAccount(String data);

    void onSwitchAccount();

    void onAuthResult(UToken uToken);

    void onLogout();

    void onRealNameResult(URealNameInfo uRealNameInfo);

    void onResult(int code, String msg);

    void onSureQuitResult();

    void onCancelQuitResult();
}
