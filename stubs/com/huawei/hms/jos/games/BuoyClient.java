// Stand-in for the HMS floating buoy: records whether it shows.
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
    public static boolean showing;

    public void showFloatWindow() {
        showing = true;
        Log.i("BuoyClient", "showFloatWindow");
    }

    public void hideFloatWindow() {
        showing = false;
        Log.i("BuoyClient", "hideFloatWindow");
    }
}
