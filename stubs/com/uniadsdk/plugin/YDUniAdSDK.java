// Stand-in for the ad and analytics SDK. It plays a stand-in ad for each request (onLoaded, onShow,
// onReward(scene, 1), onClosed); a test's own call can make the next request fail or close without
// a reward, make the user blacklisted, or hold the config that reInit marks ready. Lifecycle calls,
// requests and touches are recorded.
package com.uniadsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.utils.Consts;
import com.valtevio.rhsdk.utils.SimplePreference;

import java.util.ArrayList;
import java.util.List;

public class YDUniAdSDK {
    private static final String TAG = "YDUniAdSDK";
    private static YDUniAdSDK instance = new YDUniAdSDK();
    private Activity context;
    private boolean blackListUser;
    private boolean holdConfig;
    private boolean closeWithoutReward;
    private Integer failCode;
    private String failMsg;
    public final List<String> calls = new ArrayList<>();
    public final List<String> scenes = new ArrayList<>();
    public int touches;
    public int touchesXY;

    public static YDUniAdSDK getInstance() {
        return instance;
    }

    private void record(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    public void onCreate() {
        record("onCreate");
    }

    public void reInit(Activity activity) {
        record("reInit");
        if (!holdConfig) {
            SimplePreference.putInt(Consts.KEY_IS_OK, 1, activity);
        }
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void showFloatingView(Activity activity) {
        record("showFloatingView");
    }

    public void onResume() {
        record("onResume");
    }

    public void onPause() {
        record("onPause");
    }

    public void onStop() {
        record("onStop");
    }

    public void onStart() {
        record("onStart");
    }

    public void onDestory() {
        record("onDestory");
    }

    public void onScreenTouchEvent() {
        touches++;
    }

    public void onScreenTouchEventXY(MotionEvent event) {
        touchesXY++;
    }

    public boolean isBlackListUser() {
        return blackListUser;
    }

    public void showAdByScene(Context context, String scene, IAdListener listener) {
        record("showAdByScene " + scene);
        scenes.add(scene);
        if (failCode != null) {
            int code = failCode;
            failCode = null;
            listener.onFailed(code, failMsg);
            return;
        }
        listener.onLoaded();
        listener.onShow();
        if (closeWithoutReward) {
            closeWithoutReward = false;
        } else {
            listener.onReward(scene, 1);
        }
        listener.onClosed();
    }

    public void delayShowAdByScene(final Context context, final String scene, long delay, final IAdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showAdByScene(context, scene, listener), delay);
    }

    /** For a test: the next request fails with this code and message. */
    public void failNextRequest(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    /** For a test: the next ad closes without a reward. */
    public void closeNextWithoutReward() {
        closeWithoutReward = true;
    }

    /** For a test: whether the user is blacklisted. */
    public void setBlackListUser(boolean blackListUser) {
        this.blackListUser = blackListUser;
    }

    /** For a test: reInit leaves the config unready. */
    public void setHoldConfig(boolean holdConfig) {
        this.holdConfig = holdConfig;
    }
}
