/*
 * Drives AdManager.showAdByScene and delayShowAdByScene against the YDUniAdSDK test double. Each
 * test checks which callbacks reach JavaUnity.calls, and which dialog or toast appears and when.
 * setUp resets and starts the app through Harness, and the tests expect the recorded scenes and
 * JavaUnity.calls to be empty afterwards. The four scene tokens are built once from int arrays and
 * trigger AdManager's special handling, while plain strings such as "any" or "other" take the
 * default path. Delays are driven by advancing the main looper's clock rather than by sleeping.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.decrypt_string;
import com.dornelia.common.Harness;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    // Each comparison in AdManager has its own hidden array, so each has its own token.
    private static final String CLOSED_SCENE = decrypt_string.decrypt(new int[]{14723, 192, 207, 194, 202, 206, 220, 209, 198, 212, 194, 209, 199});
    /**
     * The scene whose failed request reports RewardCallBackFail once, 800 ms later.
     */
    private static final String FAILED_SCENE = decrypt_string.decrypt(new int[]{21611, 40, 39, 42, 34, 38, 52, 57, 46, 60, 42, 57, 47});
    /**
     * The scene used to show the dialog that a blacklisted user sees.
     */
    private static final String BLACKLIST_SCENE = decrypt_string.decrypt(new int[]{44746, 137, 134, 139, 131, 135, 149, 152, 143, 157, 139, 152, 142});
    /**
     * The scene whose show is answered with a toast posted to the main looper.
     */
    private static final String TOAST_SCENE = decrypt_string.decrypt(new int[]{50120, 139, 132, 137, 129, 133, 151, 154, 141, 159, 137, 154, 140});
    /**
     * Fetched in setUp after Harness.start, so the one-shot flags a test sets on it apply to that
     * test's next request.
     */
    private YDUniAdSDK ads;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        Harness.start();
        ads = YDUniAdSDK.getInstance();
    }

    /**
     * Runs only the main-looper tasks that fall due within the given time, so 799 ms followed by 1
     * ms pins an 800 ms delay exactly.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardReportsSuccessForAnyScene() {
        // A rewarded close reports success even for a scene AdManager never compares against.
        AdManager.getInstance().showAdByScene("any");
        // A later ad of the same scene closed without a reward reports nothing.
        ads.closeNextWithoutReward();
        AdManager.getInstance().showAdByScene("any");
        // The second request used up the no-reward flag, so this one is rewarded and gives the
        // second success.
        AdManager.getInstance().showAdByScene(CLOSED_SCENE);
        // Every request reaches the SDK in call order, whatever its outcome.
        assertEquals(List.of("any", "any", CLOSED_SCENE), YDUniAdSDK.getInstance().scenes);
        assertEquals(List.of("RewardCallBackSeccess", "RewardCallBackSeccess"), JavaUnity.calls);
    }

    @Test
    public void closedWithoutRewardFailsOnlyForTheComparedScene() {
        ads.closeNextWithoutReward();
        // A scene other than CLOSED_SCENE that closes without a reward reports nothing.
        AdManager.getInstance().showAdByScene("other");
        assertTrue(JavaUnity.calls.isEmpty());
        ads.closeNextWithoutReward();
        AdManager.getInstance().showAdByScene(CLOSED_SCENE);
        assertEquals(List.of("RewardCallBackFail"), JavaUnity.calls);
        // The failure for CLOSED_SCENE also opens a SafeCount3Dialog, which is still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafeCount3Dialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failureIsReportedOnceAfterTheDelayAndClearsTheReward() {
        // This rewarded request records a reward that the later failure must clear.
        AdManager.getInstance().showAdByScene("other");
        // Only the next request fails, with this code and message.
        ads.failNextRequest(3, "no fill");
        AdManager.getInstance().showAdByScene(FAILED_SCENE);
        ads.failNextRequest(3, "no fill");
        // A second failure is queued before the first report is due, yet the assertions below see
        // only one RewardCallBackFail, even 2 s later.
        AdManager.getInstance().showAdByScene(FAILED_SCENE);
        // At 799 ms the failure report is still pending.
        idleFor(799);
        assertEquals(List.of("RewardCallBackSeccess"), JavaUnity.calls);
        idleFor(1);
        assertEquals(List.of("RewardCallBackSeccess", "RewardCallBackFail"), JavaUnity.calls);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafeCount3Dialog);
        // The toast text is compared with another token built the same way.
        assertEquals(decrypt_string.decrypt(new int[]{43086, 61720, 64255, 11257, 64408, 61823, 9579, 22338, 9145, 53827, 64576, 63939, 9115}),
                ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        assertEquals(2, JavaUnity.calls.size());
        // The reward seen for "other" was cleared, so this close reports nothing.
        ads.closeNextWithoutReward();
        // If the reward had not been cleared, this close would have reported success.
        AdManager.getInstance().showAdByScene("other");
        assertEquals(2, JavaUnity.calls.size());
    }

    @Test
    public void failureWithoutContextToastsAndOtherScenesReportNothing() {
        // With no context set on the SDK, the failure shows no dialog and falls back to a toast.
        ads.setContext(null);
        ads.failNextRequest(3, "no fill");
        AdManager.getInstance().showAdByScene("other");
        // A failed scene other than FAILED_SCENE still reports nothing after a full second.
        idleFor(1000);
        assertTrue(JavaUnity.calls.isEmpty());
        ads.failNextRequest(3, "no fill");
        AdManager.getInstance().showAdByScene(FAILED_SCENE);
        idleFor(800);
        assertEquals(List.of("RewardCallBackFail"), JavaUnity.calls);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(decrypt_string.decrypt(new int[]{6410, 16476, 19387, 39613, 19164, 17928, 18226, 58886, 37629, 25351, 19716, 18567, 37599}),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blacklistedUserSeesTheDialogFirstAndTheToastSceneToasts() {
        // The blacklist flag makes AdManager show a non-cancelable SafeCount3Dialog, while the
        // reward is still reported as a success.
        ads.setBlackListUser(true);
        AdManager.getInstance().showAdByScene(BLACKLIST_SCENE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SafeCount3Dialog);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(List.of("RewardCallBackSeccess"), JavaUnity.calls);

        AdManager.getInstance().showAdByScene(TOAST_SCENE);
        // The toast for TOAST_SCENE is posted rather than shown directly, so the looper must be
        // idled before the text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(decrypt_string.decrypt(new int[]{62820, 44082, 42965, 43803, 41262, 42519, 43362, 43620, 44207, 74, 74, 74}),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delayedAdShowsAfterTheDelayAndReportsNothing() {
        // The request is posted 2000 ms ahead, so at 1999 ms nothing has reached the SDK.
        AdManager.getInstance().delayShowAdByScene("later", 2000);
        idleFor(1999);
        assertTrue(ads.scenes.isEmpty());
        idleFor(1);
        assertEquals(List.of("later"), ads.scenes);
        // A delayed show reports neither success nor failure to JavaUnity.
        assertTrue(JavaUnity.calls.isEmpty());
    }

    @Test
    public void toastFromAnyThreadAndTheDialogForms() throws Exception {
        // The call from a worker thread must pass the toast to the main looper, which is idled
        // after the join.
        Thread thread = new Thread(() -> Docking.showToast("hello"));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // The message form lays out the text first and a button second. The button dismisses the
        // dialog, and the dialog is cancelable by default.
        SafeCount3Dialog withMessage = new SafeCount3Dialog(RuntimeEnvironment.getApplication(), "msg");
        withMessage.show();
        ViewGroup content = withMessage.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals("msg", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(shadowOf(withMessage).isCancelable());
        layout.getChildAt(1).performClick();
        assertFalse(withMessage.isShowing());

        // Without a message, the layout holds only the button.
        SafeCount3Dialog plain = new SafeCount3Dialog(RuntimeEnvironment.getApplication());
        plain.show();
        ViewGroup plainLayout = (ViewGroup) ((ViewGroup) plain.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, plainLayout.getChildCount());
        assertTrue(plainLayout.getChildAt(0) instanceof Button);
        // The boolean in the three-argument form sets whether the dialog can be cancelled.
        assertFalse(shadowOf(new SafeCount3Dialog(RuntimeEnvironment.getApplication(), "msg", false)).isCancelable());
    }
}
