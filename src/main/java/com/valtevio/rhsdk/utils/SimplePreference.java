/*
 * Stores ints in one private preferences file. putInt uses apply, which queues the disk write but
 * updates the in-memory value at once, so a following getInt already sees it.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 融合SDK的简单偏好存储
 */
public class SimplePreference {
    private static final String NAME = "ydsdk_preference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return preferences(context).getInt(key, defValue);
    }
}
