/*
 * Lazily created singleton that holds the application, the current activity, the game's listener
 * and an optional lifecycle adapter. init stores the activity and starts HuaWeiSDK with parameters
 * read from assets. Each lifecycle method passes its call to the adapter, and each result method
 * passes the result to the listener; every one of them does nothing while its target is unset.
 * setApplication is called from YDApplication.onCreate.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 融合SDK入口：保存Application和主Activity，转发生命周期给渠道回调，结果交给游戏的监听
 */
public class YDSDK {
    private static final String TAG = "YDSDK";
    private static YDSDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity context;
    private IYDActivitySDKListener listener;
    private ActivityCallbackAdapter activityCallback;

    /**
     * Built on the first call and reused after that.
     */
    public static YDSDK getInstance() {
        if (instance == null) {
            instance = new YDSDK();
        }
        return instance;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * The activity is stored first so that getContext returns it to later callers such as
     * YDUser.login and the prompts in YDUtils.
     */
    public void init(Activity activity) {
        this.context = activity;
        HuaWeiSDK.getInstance().initSDK(new SDKParams(activity));
    }

    public void setSDKListener(IYDActivitySDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public void runOnMainThread(Runnable runnable) {
        // Comparing loopers identifies the main thread. There the runnable runs inline, at once;
        // from any other thread it is queued on the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        // Logged before the listener check, so the line appears even when no listener is set;
        // Harness.results reads results back from exactly this message format.
        Log.d(TAG, "onResult: code = " + code + ", msg = " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onLoginResult(String data) {
        if (listener != null) {
            listener.onLoginResult(data);
        }
    }
}
