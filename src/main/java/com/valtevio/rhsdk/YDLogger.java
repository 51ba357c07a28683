/*
 * Singleton log wrapper under one tag. Errors always print, and debug lines print only while the
 * public static DEBUG_MODES flag is true.
 */
package com.valtevio.rhsdk;

import android.util.Log;

/**
 * 融合SDK日志，调试日志只在调试模式输出
 */
public class YDLogger {
    private static final String TAG = "YDSDK";
    public static boolean DEBUG_MODES = false;
    private static final YDLogger instance = new YDLogger();

    public static YDLogger getInstance() {
        return instance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
