/*
 * Exercises HuaWeiSDK init, sign-in, logout, account switch, payment and its custom interface
 * against Huawei client test doubles. Outcomes are read from UConfigs.state, Harness.results, the
 * latest alert dialog and the callbacks the SDK makes on its listener. start() launches
 * MainActivity, which already inits and signs in, and then installs a dynamic proxy as the
 * IYDActivitySDKListener so that every callback lands in heard. Calls through debounced entry
 * points first reset the static lastInvokeTime to 0, because a repeat call made too soon is
 * ignored, as the end of the first test shows.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dornelia.common.Harness;
import com.dornelia.common.MainActivity;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDKTest {
    /**
     * Each callback is recorded as its method name, followed by Arrays.toString of its arguments
     * when there are any, e.g. onResult [4, 登录成功].
     */
    private final List<String> heard = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    private void start() throws Exception {
        activity = Harness.start().get();
        // Installed after launch, so the launch-time init and login show only in Harness.results
        // and not in heard.
        YDSDK.getInstance().setSDKListener((IYDActivitySDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYDActivitySDKListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                }));
    }

    private void init() throws Exception {
        // Clears the static debounce timestamp so that this init is not dropped as a repeat.
        Harness.set(HuaWeiSDK.class, null, "lastInvokeTime", 0L);
        HuaWeiSDK.getInstance().initSDK((Activity) activity);
    }

    private String last() {
        return heard.get(heard.size() - 1);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title() {
        return shadowOf(alert()).getTitle().toString();
    }

    private void signInResult(int code) {
        // The sign-in result JSON that the intent carries, holding the given status code.
        String json = "{\"status\":{\"statusCode\":" + code + ",\"statusMessage\":\"m\"},\"huaweiId\":{\"openId\":\"o\",\"displayName\":\"d\"}}";
        // Delivered under the login request code, as if the sign-in activity had returned.
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_LOGIN_CODE, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
    }

    @Test
    public void initSucceedsThenFailuresDialogRetryAndDebounce() throws Exception {
        start();
        assertEquals(List.of("1 初始化成功", "4 登录成功", "63 查询实名信息成功"), Harness.results());
        // Launch also shows the buoy and runs one update check.
        assertTrue(BuoyClient.showing);
        assertEquals(1, AppUpdateClient.checks);

        JosAppsClient.failNextInit(7002);
        init();
        assertEquals("onResult [2, 初始化失败：statusCode = 7002]", heard.get(0));
        // Code 7002 reports the failure with its code and titles the dialog 初始化失败.
        assertEquals("初始化失败", title());
        JosAppsClient.failNextInit(12345);
        init();
        // A code such as 12345 gets the generic 错误提示 dialog and leaves state at 1.
        assertEquals("错误提示", title());
        assertEquals(1, UConfigs.state);
        for (int code : new int[]{7401, -10, 907135003}) {
            int inits = JosAppsClient.inits;
            JosAppsClient.failNextInit(code);
            init();
            // For these codes the SDK retries init, making two inits per call, and the retry
            // brings state back to 6.
            assertEquals(inits + 2, JosAppsClient.inits);
            assertEquals(6, UConfigs.state);
        }
        int inits = JosAppsClient.inits;
        HuaWeiSDK.getInstance().initSDK((Activity) activity);
        // Without a reset of lastInvokeTime, this call comes too soon after the last one and makes
        // no init.
        assertEquals(inits, JosAppsClient.inits);
    }

    @Test
    public void explicitSignInAfterSilentFailure() throws Exception {
        HuaweiIdAuthService.failNextSilentSignIn(2002);
        start();
        // A silent sign-in failing with 2002 leaves state at 5 and starts the explicit sign-in
        // activity.
        assertEquals(5, UConfigs.state);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HuaWeiSDK.HMS_LOGIN_CODE, signIn.requestCode);
        signInResult(0);
        assertEquals(6, UConfigs.state);
        assertTrue(heard.contains("onResult [4, 登录成功]"));
    }

    @Test
    public void signInResultBranches() throws Exception {
        start();
        signInResult(2012);
        assertEquals(1, UConfigs.state);
        assertEquals("登录提示", title());
        // 2012 drops state to 1, shows a 登录提示 dialog and adds an entry to AdUtils.reports.
        assertTrue(AdUtils.reports.contains("用户_5_登录|取消_登录|0"));
        // The negative button's action is posted, hence the idle before checking for SDK未初始化.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("onResult [5, SDK未初始化]"));

        signInResult(7400);
        // 7400 is reported as JSON holding the code and the message, and shows a 登录失败 dialog.
        assertEquals("onResult [5, {\"code\":7400,\"msg\":\"m\"}]", last());
        assertEquals("登录失败", title());
        int inits = JosAppsClient.inits;
        signInResult(7018);
        // 7018 triggers exactly one more init, which restores state 6.
        assertEquals(inits + 1, JosAppsClient.inits);
        assertEquals(6, UConfigs.state);
        // Codes 2002-2026 sign in again and report no failure.
        heard.clear();
        signInResult(2005);
        assertEquals(List.of("onResult [4, 登录成功]", "onResult [63, 查询实名信息成功]"), heard);
        assertEquals(6, UConfigs.state);
        // A null intent and an intent without the result extra each report their own failure, and
        // the second leaves state at 4.
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_LOGIN_CODE, Activity.RESULT_OK, null);
        assertEquals("onResult [5, 登录失败，signIn inetnt is null]", last());
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_LOGIN_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("onResult [5, 登录失败，SignIn result is empty]", last());
        assertEquals(4, UConfigs.state);

        heard.clear();
        UConfigs.state = 1;
        // State 1 with the debounce cleared makes login report SDK未初始化, and state still ends at 6.
        Harness.set(HuaWeiSDK.class, null, "lastInvokeTime", 0L);
        YDUser.getInstance().login();
        assertTrue(heard.contains("onResult [5, SDK未初始化]"));
        assertEquals(6, UConfigs.state);
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        start();
        HuaWeiSDK.getInstance().logout();
        assertEquals(List.of("onResult [8, 登出成功]", "onLogout"), heard);
        HuaWeiSDK.getInstance().logout();
        // A second logout finds no logged-in user and reports code 9, while state stays at 6.
        assertEquals("onResult [9, the user not logined.]", heard.get(2));
        assertEquals(6, UConfigs.state);
        HuaWeiSDK.getInstance().switchAccount(activity);
        assertEquals("onResult [8, 切换账号成功]", heard.get(heard.size() - 2));
        // Switching accounts reports success and is then followed by onLogout.
        assertEquals("onLogout", last());
    }

    @Test
    public void payStartsTheCashierAndReportsItsResult() throws Exception {
        start();
        YDPayParams params = new YDPayParams();
        params.setOrderID("order-1");
        params.setProductId("gem");
        UConfigs.state = 4;
        // State 4 counts as not logged in, so pay fails at once and state is 6 again afterwards.
        HuaWeiSDK.getInstance().pay(activity, params);
        assertEquals("onResult [11, 支付失败，用户未登录]", heard.get(0));
        assertEquals(6, UConfigs.state);
        UConfigs.state = 1;
        Harness.set(HuaWeiSDK.class, null, "lastInvokeTime", 0L);
        // State 1 with the debounce cleared reports SDK未初始化.
        HuaWeiSDK.getInstance().pay(activity, params);
        assertTrue(heard.contains("onResult [11, 支付失败，SDK未初始化]"));
        assertEquals(6, UConfigs.state);

        // Discards the sign-in intent started by the previous call, so the next one read is the
        // cashier's.
        shadowOf(activity).getNextStartedActivityForResult();
        HuaWeiSDK.getInstance().pay(activity, params);
        ShadowActivity.IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HuaWeiSDK.HMS_PAY_CODE, cashier.requestCode);
        // An empty result intent returned this way is reported as a cancel with error code 60000.
        shadowOf(activity).receiveResult(cashier.intent, Activity.RESULT_OK, new Intent());
        assertEquals("onResult [11, 取消支付,errorCode:60000]", last());

        // Primes the IapClient double's next purchase result with a return code, purchase JSON and
        // signature.
        IapClient.setPurchaseResult(0, "{\"purchaseState\":0,\"purchaseToken\":\"t\",\"productId\":\"gem\"}", "sig");
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_PAY_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("onResult [10, 支付成功]", last());
        // purchaseState 1 is reported as an abnormal case.
        IapClient.setPurchaseResult(0, "{\"purchaseState\":1}", "sig");
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_PAY_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("onResult [11, 支付失败,异常情况]", last());
        IapClient.setPurchaseResult(60051, null, null);
        shadowOf(activity).callOnActivityResult(HuaWeiSDK.HMS_PAY_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("onResult [11, 支付失败,errorCode:60051]", last());
        // The owned-purchase queries recorded during these payments, in order.
        assertEquals(List.of(2, 0), IapClient.ownedQueries);
    }

    @Test
    public void replenishmentSignAndExtendData() throws Exception {
        start();
        HuaWeiSDK.getInstance().customInterface(activity, "onHwReplenishmentOrder", "{\"s_sdkLoginSucceed\": false}", null);
        // With s_sdkLoginSucceed false, replenishment makes no query.
        assertTrue(IapClient.ownedQueries.isEmpty());
        HuaWeiSDK.getInstance().customInterface(activity, "onHwReplenishmentOrder", "{\"s_sdkLoginSucceed\": true}", null);
        // With s_sdkLoginSucceed true, it queries 0 and then 2, the reverse of the order seen
        // after payments.
        assertEquals(List.of(0, 2), IapClient.ownedQueries);

        // The values in the JSON's key order, then the key text.
        assertEquals("d6d797312ebc3761b41c21cb264e3dee", HuaWeiSDK.getSign("{\"b\":\"2\",\"a\":1}"));
        HuaWeiSDK.getInstance().submitExtendData(activity, new UserExtraData());
        // Submitting an empty UserExtraData leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
