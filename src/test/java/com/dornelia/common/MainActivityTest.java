/*
 * Robolectric checks of MainActivity's wiring. Each case first resets the singletons and counters
 * through Harness. It then drives the lifecycle, keys, touches or SDK results and inspects what
 * reached the ad SDK and Huawei classes, the YDSDK log, the music player, the dialogs and the
 * preferences. Strings the activity keeps in encoded form are produced here with decrypt_string,
 * so the assertions compare against the same values.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.huawei.hms.jos.games.BuoyClient;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.AdUtils;
import com.uniadsdk.utils.Consts;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.SimplePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Needed before every case, because singletons and static counters otherwise carry over
        // from one case to the next in the same JVM.
        Harness.reset();
        // The host's part: Robolectric's MediaPlayer is told about every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * True when the YDSDK tag has a log entry with exactly this message.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("YDSDK").stream().anyMatch(item -> item.msg.equals(msg));
    }

    /**
     * Reads MainActivity's private static player field by reflection; null means no player
     * currently exists.
     */
    private static MediaPlayer player() throws Exception {
        Field field = MainActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void lifecycleAndInputReachTheSdks() throws Exception {
        ActivityController<MainActivity> controller = Harness.start();
        MainActivity activity = controller.get();
        // Harness.start has idled until login, by which point the buoy is showing; pause hides it
        // and resume shows it again.
        assertTrue(BuoyClient.showing);
        controller.pause();
        assertFalse(BuoyClient.showing);
        controller.resume();
        assertTrue(BuoyClient.showing);
        // New intent, pause, stop, restart and resume, so that each forwarded callback in the list
        // below gets logged.
        controller.newIntent(new Intent()).pause().stop().restart().resume();
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(activity).callOnActivityResult(1, 0, null);
        // DOWN, MOVE and UP events that feed the two touch counters checked at the end.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        controller.pause().stop().destroy();
        for (String call : new String[]{"onNewIntent...", "onStop...", "onRestart...", "onStart...",
                "onRequestPermissionResult...", "onActivityResult...", "onDestroy..."}) {
            assertTrue(call, logged(call));
        }
        List<String> calls = YDUniAdSDK.getInstance().calls;
        // The exact order of ad SDK calls. A pause and resume without a stop adds no onStart, and
        // the restart shows up only as onStart.
        assertEquals(List.of("onCreate", "onStart", "onResume", "showFloatingView", "onPause", "onResume", "onPause",
                "onStop", "onStart", "onResume", "onPause", "onStop", "onDestory"), calls);
        // DOWN and MOVE count as touches (DOWN through onUserInteraction), every event with its position.
        assertEquals(2, YDUniAdSDK.getInstance().touches);
        assertEquals(3, YDUniAdSDK.getInstance().touchesXY);
    }

    @Test
    public void backgroundMusicFollowsTheSavedPreference() throws Exception {
        // With no saved preference, the activity creates no player.
        ActivityController<MainActivity> silent = Harness.start();
        assertNull(player());
        silent.pause().stop().destroy();

        Context app = YDSDK.getInstance().getApplication();
        // Writes true under the encoded key in the preferences file named by the package name plus
        // an encoded suffix; once that is set, the next activity creates a player.
        app.getSharedPreferences(app.getPackageName() + decrypt_string.decrypt(new int[]{37515, 165, 253, 185, 165, 251, 231, 234, 242, 238, 249, 251, 249, 238, 237, 248}), Context.MODE_PRIVATE)
                .edit().putBoolean(decrypt_string.decrypt(new int[]{65399, 21, 16, 26, 2, 4, 30, 20}), true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer first = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // Pause ends the player (state END) and clears the field; resume builds a new instance
        // instead of reusing the old one.
        controller.pause();
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.resume();
        assertNotSame(first, player());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());

        MediaPlayer playing = player();
        // prepareMusic replaces the playing player with a new one, which is also started.
        controller.get().prepareMusic();
        assertNotSame(playing, player());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        MediaPlayer prepared = player();
        // stopMusic ends the player and clears the field; the second call shows that stopping with
        // no player does not throw and leaves the field null.
        MainActivity.stopMusic(controller.get());
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(prepared).getState());
        MainActivity.stopMusic(controller.get());
        assertNull(player());
    }

    @Test
    public void backKeyPostsExitWhichTheUserPluginDeclines() throws Exception {
        MainActivity activity = Harness.start().get();
        // Back key down is not consumed, while key up reports both the back key and any other key
        // as handled.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // The hidden method name is a token that names no method of YDUser.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // exit is a declared YDUser method, so isSupport finds it; calling exit brings up the quit
        // prompt on the activity.
        assertTrue(YDUser.getInstance().isSupport("exit"));
        YDUser.getInstance().exit();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏，休息一会？", shadowOf(prompt).getMessage());
        // The negative button dismisses the prompt without finishing the activity; idling the main
        // looper lets the dismissal run.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
        YDUser.getInstance().exit();
        // The positive button ends the game: the activity finishes and ShadowProcess records the
        // kill instead of ending the JVM.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginResultsAreReportedToTheAdSdk() throws Exception {
        Harness.start();
        // The login type that each report must carry, produced by the same decoder the app uses.
        String loginType = decrypt_string.decrypt(new int[]{32908, 224, 227, 235, 229, 226, 211, 254, 233, 255, 249, 224, 248});
        // Cleared after start so that only the three results below can add reports.
        AdUtils.mapReports.clear();
        // Codes 4 and 5 each add a report, the first with 1 and the second with 0 plus the
        // message; code 63 adds none, hence the size of 2.
        YDSDK.getInstance().onResult(4, "ok");
        YDSDK.getInstance().onResult(5, "no network");
        YDSDK.getInstance().onResult(63, "real name");
        assertEquals(2, AdUtils.mapReports.size());
        Map<String, Object> success = AdUtils.mapReports.get(0);
        assertTrue(success.containsValue(loginType));
        assertTrue(success.containsValue(1));
        assertTrue(success.containsValue(decrypt_string.decrypt(new int[]{30567, 284, 10290, 5495, 9720})));
        Map<String, Object> failure = AdUtils.mapReports.get(1);
        assertTrue(failure.containsValue(loginType));
        assertTrue(failure.containsValue(0));
        assertTrue(failure.containsValue("no network"));
    }

    @Test
    public void recreatedActivityWaitsForTheAdConfig() throws Exception {
        // With the config held back, readiness comes only from the preference write below or, in
        // the next case, from the wait giving up.
        YDUniAdSDK.getInstance().setHoldConfig(true);
        // A non-null saved state marks the activity as recreated, which makes it call reInit on
        // the ad SDK.
        Robolectric.buildActivity(MainActivity.class).create(new Bundle());
        assertTrue(YDUniAdSDK.getInstance().calls.contains("reInit"));
        // For 1200 ms YDSDK still has no activity, because the wait loop finds no ready flag.
        assertFalse(Harness.idleUntil(() -> YDSDK.getInstance().getContext() != null, 1200));
        // The ad SDK marks its config ready under the key that the wait loop reads.
        SimplePreference.putInt(Consts.KEY_IS_OK, 1, YDSDK.getInstance().getApplication());
        assertTrue(Harness.idleUntil(() -> UConfigs.state == 6, 5000));
        // Readiness arrived before the wait gave up, so no ad-config request report was sent.
        assertTrue(AdUtils.reports.stream().noneMatch(r -> r.startsWith(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG)));
    }

    @Test
    public void configTimeoutStillInitsAndReports() throws Exception {
        YDUniAdSDK.getInstance().setHoldConfig(true);
        Robolectric.buildActivity(MainActivity.class).create(new Bundle());
        // With no ready flag, init still happens once the wait gives up, within 15000 ms.
        assertTrue(Harness.idleUntil(() -> UConfigs.state == 6, 15000));
        // After a timeout, a report is filed that joins the ad-config event name and two encoded
        // fields with '|'.
        assertTrue(AdUtils.reports.contains(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG + "|"
                + decrypt_string.decrypt(new int[]{26784, 211, 196, 203, 15998, 58531, 58661, 3414}) + "|" + decrypt_string.decrypt(new int[]{36693})));
    }
}
