/*
 * Base class of empty lifecycle hooks. YDSDK calls the matching hook from its own lifecycle
 * methods when an adapter has been set, so a subclass overrides only the events it needs.
 */
package com.valtevio.rhsdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 主Activity生命周期回调，渠道按需重写
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }
}
