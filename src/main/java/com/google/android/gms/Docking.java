package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norneren.tools.FloatingMenuManager;

/**
 * Glue that the Application and the main activity call: keeps the application, starts the
 * floating menu and shows toasts.
 */
public class Docking {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;

    public static void fromApplicationAttachBaseContext(Application app) {
        application = app;
    }

    public static void fromApplicationOnCreate(Application app) {
        application = app;
    }

    public static void fromActivityOnCreate(Activity activity) {
        FloatingMenuManager.getInstance().SetFloatingCircle(activity);
    }

    /**
     * Callable from any thread: the toast is shown on the main thread.
     */
    public static void showToast(final String text) {
        MAIN_HANDLER.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }
}
