/*
 * Application subclass that registers itself with the YDSDK singleton in onCreate;
 * YDSDK.getApplication returns null until then.
 */
package com.valtevio.rhsdk;

import android.app.Application;

/**
 * 融合SDK的Application，把自身交给YDSDK
 */
public class YDApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YDSDK.getInstance().setApplication(this);
    }
}
