// Stand-in for the bridge that messages Unity: records each reward callback.
package com.unigame.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class JavaUnity {
    public static final List<String> calls = new ArrayList<>();

    public static void RewardCallBackSeccess() {
        calls.add("RewardCallBackSeccess");
        Log.i("JavaUnity", "RewardCallBackSeccess");
    }

    public static void RewardCallBackFail() {
        calls.add("RewardCallBackFail");
        Log.i("JavaUnity", "RewardCallBackFail");
    }
}
