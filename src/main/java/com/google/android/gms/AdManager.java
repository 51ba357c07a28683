/*
 * Singleton that shows ads by scene through YDUniAdSDK and turns the ad callbacks into reward
 * results for Unity through JavaUnity. showAdByScene moves to the main thread, may show a notice
 * dialog to blacklisted users, and then registers a listener. That listener's reward callbacks set
 * a shared flag, which onClosed reads to report success or failure. For a fixed scene, a failed
 * load posts a delayed failure runnable on a main-looper handler, and a later show cancels it. The
 * class also offers a delayed show with no result handling and a login analytics report.
 */
package com.google.android.gms;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdMgr;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;
import com.valtevio.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Every showAdByScene listener reads and writes the single isReward field of this one instance.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    //volatile修饰的字段，可以保证在多线程情况下 对其读写的可见性
    private static volatile AdManager instance;
    /**
     * Bound to the main looper, so the failure runnable always runs on the UI thread whichever
     * thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set by either reward callback and read when the ad closes. A close clears it after reporting
     * the reward, the close of the one compared scene always clears it, and so does the failure
     * runnable.
     */
    private boolean isReward = false;
    // 广告失败后延时执行，判定为领取失败
    private Runnable delayFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any reward flag left over, so a later close cannot report a success for this
            // failed attempt.
            isReward = false;
            Docking.showToast(decrypt_string.decrypt(new int[]{43086, 61720, 64255, 11257, 64408, 61823, 9579, 22338, 9145, 53827, 64576, 63939, 9115}));
            //回调给Unity领取失败
            JavaUnity.RewardCallBackFail();
            // The dialog needs the ad SDK's context. Without one, only a second toast is shown.
            if (null != YDUniAdSDK.getInstance().getContext()) {
                new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext()).show();
            } else {
                Docking.showToast(decrypt_string.decrypt(new int[]{6410, 16476, 19387, 39613, 19164, 17928, 18226, 58886, 37629, 25351,
                        19716, 18567, 37599}));
            }
        }
    };

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showAdByScene(final String scene) {
        // The toast for this fixed scene is shown on the caller's thread, before the ad request is
        // posted.
        if (decrypt_string.decrypt(new int[]{50120, 139, 132, 137, 129, 133, 151, 154, 141, 159, 137, 154, 140}).equals(scene)) {
            Docking.showToast(decrypt_string.decrypt(new int[]{62820, 44082, 42965, 43803, 41262, 42519, 43362, 43620, 44207, 74, 74, 74}));
        }
        // The ad request and every step below it run on the main thread, whichever thread called
        // this method.
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Blacklisted users still go on to the ad request below; for this fixed scene they
                // are also shown a dialog first, when a context is available.
                if (YDUniAdSDK.getInstance().isBlackListUser()) {
                    if (decrypt_string.decrypt(new int[]{44746, 137, 134, 139, 131, 135, 149, 152, 143, 157, 139, 152, 142}).equals(scene)) {
                        if (null != YDUniAdSDK.getInstance().getContext()) {
                            new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{47727, 58169, 59614, 58384, 60965, 59676, 58985, 58735, 58276, 65, 65, 65}), false).show();
                        }
                    }
                }
                YDUniAdSDK.getInstance().showAdByScene(YDUniAdSDK.getInstance().getContext(), scene, new IAdListener() {
                    @Override
                    public void onAdStyleReward() {
                        // Both reward styles only set the flag. Nothing is reported until the ad
                        // closes.
                        isReward = true;
                    }

                    @Override
                    public void onReward(String s, int i) {
                        isReward = true;
                    }

                    @Override
                    public void onSkip() {

                    }

                    @Override
                    public void onClosed() {
                        // A reward seen for this ad reports success for any scene and is used up.
                        // Failure is reported only for the one compared scene.
                        if (isReward) {
                            isReward = false;
                            JavaUnity.RewardCallBackSeccess();
                        } else {
                            if (scene.equals(decrypt_string.decrypt(new int[]{14723, 192, 207, 194, 202, 206, 220, 209, 198, 212, 194, 209, 199}))) {
                                JavaUnity.RewardCallBackFail();
                                if (null != YDUniAdSDK.getInstance().getContext()) {
                                    new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{47587, 59292, 60841, 57033, 56654, 57967})).show();
                                }
                            }
                        }
                        // For this fixed scene the flag is cleared after every close, even if the
                        // branch above has already cleared it.
                        if (scene.equals(decrypt_string.decrypt(new int[]{14723, 192, 207, 194, 202, 206, 220, 209, 198, 212, 194, 209, 199}))) {
                            isReward = false;
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onLoaded(LoadAdData loadAdData) {

                    }

                    // 展示
                    @Override
                    public void onShow() {
                        // A show that arrives within the 800 ms window cancels the pending
                        // failure, so the user sees the ad and no failure result.
                        if (scene.equals(decrypt_string.decrypt(new int[]{58919, 100, 107, 102, 110, 106, 120, 117, 98, 112, 102, 117, 99}))) {
                            MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                        }
                    }

                    @Override
                    public void onFailed(int i, String msg) {
                        if (scene.equals(decrypt_string.decrypt(new int[]{21611, 40, 39, 42, 34, 38, 52, 57, 46, 60, 42, 57, 47}))) {
                            // Removing before posting collapses repeated failures into one run.
                            // For example, failures at 0 ms and 500 ms lead to a single failure
                            // run at 1300 ms.
                            MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                            MAIN_HANDLER.postDelayed(delayFailRunnable, 800);
                        }
                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onNativeReward(String s, int i) {
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdData ad) {
                    }
                });
            }
        });

    }

    /**
     * 延时显示广告
     *
     * @param scene
     * @param delayTime
     */
    public void delayShowAdByScene(String scene, long delayTime) {
        // Every callback here is empty, so delayed ads never set isReward and never report a
        // result to Unity.
        YDUniAdSDK.getInstance().delayShowAdByScene(YDUniAdSDK.getInstance().getContext(), scene, delayTime, new IAdListener() {
            @Override
            public void onAdStyleReward() {
                
            }

            @Override
            public void onReward(String s, int i) {
                
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onLoaded() {
                
            }

            @Override
            public void onLoaded(LoadAdData loadAdData) {

            }

            @Override
            public void onShow() {
                
            }

            @Override
            public void onFailed(int i, String msg) {
                
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onNativeReward(String s, int i) {
            }

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {
            }
        });
    }

    /**
     * 登录事件上报，组装上报参数
     *
     * @param loginType
     * @param stateResult
     * @param message
     */
    public void doLoginReport(String loginType, int stateResult, String message) {
        // Puts the login type, state result and message into a map under fixed keys and hands it
        // to the ad SDK's analytics report. The state result is boxed to Integer.
        Map<String, Object> map = new HashMap<>();
        // All three values go into one map under fixed keys; the state result is stored as a boxed
        // Integer.
        map.put(decrypt_string.decrypt(new int[]{29020, 57, 42, 57, 50, 40, 18, 61, 49, 57}), loginType);
        map.put(decrypt_string.decrypt(new int[]{5306, 200, 223, 201, 207, 214, 206, 249, 213, 222, 223}), stateResult);
        map.put(decrypt_string.decrypt(new int[]{15177, 59, 44, 58, 60, 37, 61, 4, 58, 46}), message);
        YDUniAdMgr.getInstance().doTDCommonReport(map);
    }
}
