// Stand-in for the ad SDK's logger.
package com.uniadsdk.utils;

import android.util.Log;

public class ADLogManager {
    private static final ADLogManager instance = new ADLogManager();

    public static ADLogManager getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d("ADLogManager", msg);
    }
}
