/*
 * Loads a native library when the class is first loaded, then passes the application to Helper and
 * Docking as the base context is attached and to Docking again in onCreate.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.unigame.android.Helper;
import com.valtevio.rhsdk.YDApplication;

/**
 * 游戏主Application
 */
public class BaseApp extends YDApplication{
	static {
		System.loadLibrary(decrypt_string.decrypt(new int[]{51810, 12, 3, 22, 11, 20, 7, 79, 14, 11, 0}));
		}
	@Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs only after the superclass has attached the base context, so Helper receives an
        // application that already has a working context.
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this);
    }
	@Override
	public void onCreate() {
		super.onCreate();
		Docking.fromApplicationOnCreate(this);
	}
}
