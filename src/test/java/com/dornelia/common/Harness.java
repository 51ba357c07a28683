package com.dornelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.AdManager;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.norneren.tools.FloatingMenuManager;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.utils.AdUtils;
import com.unigame.android.Helper;
import com.unigame.android.JavaUnity;
import com.valtevio.rhsdk.HuaWeiSDK;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as its host would and resets what the singletons and stand-ins keep between tests. */
public class Harness {

    public static void reset() throws Exception {
        set(HuaWeiSDK.class, null, "instance", null);
        set(HuaWeiSDK.class, null, "lastInvokeTime", 0L);
        set(AdManager.class, null, "instance", null);
        set(FloatingMenuManager.class, null, "instance", null);
        set(YDSDK.class, null, "instance", null);
        set(YDSDK.class, YDSDK.getInstance(), "application", RuntimeEnvironment.getApplication());
        Constructor<YDUniAdSDK> ad = YDUniAdSDK.class.getDeclaredConstructor();
        ad.setAccessible(true);
        set(YDUniAdSDK.class, null, "instance", ad.newInstance());
        MainActivity.first = false;
        set(MainActivity.class, null, "player", null);
        UConfigs.state = 0;
        UConfigs.isHWNewLogin = false;
        Helper.commands.clear();
        JavaUnity.calls.clear();
        AdUtils.reports.clear();
        AdUtils.mapReports.clear();
        IapClient.ownedQueries.clear();
        JosAppsClient.inits = 0;
        AppUpdateClient.checks = 0;
        HuaweiIdAuthService.signInIntents = 0;
        BuoyClient.showing = false;
    }

    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs main-thread work until the condition holds or the time passes. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Counted in sleeps: this package is instrumented, so its clock reads are Robolectric's.
        for (long i = 0; i < millis / 5 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    /** A server socket on the loopback address, reusable at once; port 0 picks a free one. */
    public static ServerSocket listen(int port) throws Exception {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return server;
    }

    /** MainActivity created, started and resumed, and the SDK start-up let run until login ends. */
    public static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> UConfigs.state == 6, 5000);
        return controller;
    }

    /** The results YDSDK handed to the listener, as "code msg". */
    public static List<String> results() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YDSDK")) {
            if (item.msg.startsWith("onResult: code = ")) {
                results.add(item.msg.substring("onResult: code = ".length()).replace(", msg = ", " "));
            }
        }
        return results;
    }
}
