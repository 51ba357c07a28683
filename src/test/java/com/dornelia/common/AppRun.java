/*
 * Runs the app under Robolectric through Harness and prints what it observed: the results in the
 * YDSDK log, the channel state, toasts, windows, and counters kept by the Huawei and ad SDK
 * classes. It then pauses, stops and destroys the activity and prints the buoy flag and the ad
 * call list again, so the output shows what teardown changed.
 */
package com.dornelia.common;

import android.app.Application;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.utils.AdUtils;
import com.unigame.android.Helper;
import com.valtevio.rhsdk.bean.UConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app started under Robolectric, its host: `mvn -q test -Dtest=AppRun`. Prints what the app
 * reported on the way. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getClass on Helper.context assumes that application start has already set it; a null
        // there ends the run at this line.
        print("application: " + app.getClass().getName() + ", Helper.init got " + Helper.context.getClass().getSimpleName());
        // start creates, starts and resumes MainActivity, then idles the main looper for up to
        // 5000 ms until the channel state reaches 6.
        ActivityController<MainActivity> controller = Harness.start();
        MainActivity activity = controller.get();
        print("MainActivity resumed: " + activity.isResumed());
        for (String result : Harness.results()) {
            print("listener onResult " + result);
        }
        // 6 is the logged-in value in the state table that UConfigs documents.
        print("channel state (UConfigs.state): " + UConfigs.state + (UConfigs.state == 6 ? " (logged in)" : ""));
        print("toasts shown: " + ShadowToast.shownToastCount());
        // Counts the views the shadow window manager holds, so a floating view added beside the
        // activity's own window shows up as one more.
        print("windows added (activity and floating ball): " + ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size());
        print("stand-in game init calls: " + JosAppsClient.inits + ", update checks (no update): " + AppUpdateClient.checks
                + ", buoy showing: " + BuoyClient.showing);
        print("stand-in ad SDK calls: " + YDUniAdSDK.getInstance().calls);
        print("stand-in ad SDK reports: " + AdUtils.reports);
        print("stand-in ad SDK login reports: " + AdUtils.mapReports);
        print("stand-in native commands: " + Helper.commands.size());
        controller.pause().stop().destroy();
        print("after pause: buoy showing " + BuoyClient.showing + ", ad SDK calls " + YDUniAdSDK.getInstance().calls);
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }
}
