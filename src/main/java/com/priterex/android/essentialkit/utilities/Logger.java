/*
 * Writes debug and warning messages to the Android log under one fixed tag.
 */
package com.priterex.android.essentialkit.utilities;

import android.util.Log;

public class Logger {
    private static final String TAG = "EssentialKit";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
