/*
 * Connects HMS account, games, in-app purchase and app-update services to the YDSDK result
 * callbacks, tracking progress in the shared integer UConfigs.state. Initialization runs from
 * initSDK into initHuaweiSDK, which sets state 2 and, on success, state 3 before calling login.
 * Login tries a silent sign-in and falls back to the sign-in intent; both paths end in
 * getGamePlayer, then queryAntiAddiction, then doLoginAuth, which can set state 6. Results from
 * the sign-in and cashier activities come back through the ActivityCallbackAdapter that initSDK
 * registers, and are routed by request code. isInited and isLogined compare state with 3 and 6, so
 * pay, logout and the real-name query all depend on this order.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.uniadsdk.plugin.YDUniAdMgr;
import com.uniadsdk.utils.ADLogManager;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.CipherUtil;
import com.valtevio.rhsdk.utils.DeliveryUtils;
import com.valtevio.rhsdk.utils.IapApiCallback;
import com.valtevio.rhsdk.utils.IapRequestHelper;
import com.valtevio.rhsdk.utils.VersionUtil;
import com.valtevio.rhsdk.utils.YDUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one shared instance from getInstance; the user, token, pay-type and IAP-client fields
 * are static, so the static payment callbacks read and write the same values as the instance
 * methods.
 */
public class HuaWeiSDK {
    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static HuaWeiSDK instance = null;
     /** 登录请求码 */
    public static final int HMS_LOGIN_CODE = 6666;
    /** 支付请求码 */
    public static final int HMS_PAY_CODE = 8888;
    /**
     * Limit for initSDK calls that arrive while state is 2. initCount must exceed it before the
     * warning dialog shows: calls one to six raise initCount from 0 to 6, and the seventh such
     * call shows the dialog.
     */
    private static final int retrySize = 5;
    private boolean loginAfterInit = false;
    private static final String TAG = "YDSDK";
    /**
     * User id and name are written by setLoginStatus and the silent sign-in listener, then
     * overwritten by getGamePlayer with the Player values; the getGamePlayer values are the ones
     * encodeLoginResult packs.
     */
    private static String user_Id = "";
    private static String user_Name = "";
    /**
     * Filled only from Player.getAccessToken in getGamePlayer, then copied into loginResult by
     * queryAntiAddiction.
     */
    private static String accessToken = "";
    /**
     * Price type of the latest pay request. pay writes it and passes it to
     * PurchaseIntentReq.setPriceType; getHuaWeiPayresult only logs it on cancel.
     */
    private static int mPayType;
    /**
     * Last JSON built by encodeLoginResult; rewritten on every queryAntiAddiction outcome.
     */
    private static String loginResult = "";
    private boolean DEBUG_MODES = false;
    /**
     * While true, which is its starting value and nothing here changes it, doLoginAuth sets state
     * 6 locally instead of handing loginResult to YDSDK.onLoginResult.
     */
    private boolean YDRH_NO_SERVER_AUTH = true;
    /**
     * Read by parseSDKParams, so initSDK(SDKParams) must run first; deliverProduct checks purchase
     * signatures against it.
     */
    private String HW_PUBLIC_KEY;
    /**
     * Created once by initSDK and reused by queryPurchases; the pay and restore paths fetch a
     * fresh client through Iap.getIapClient each time.
     */
    private static IapClient mClient;
    private static final long DEBOUNCE_INTERVAL = 1500L;
    /**
     * Time of the last initSDK call that passed the debounce check; volatile, so a write on one
     * thread is visible to calls on another.
     */
    private static volatile long lastInvokeTime = 0;
    /**
     * Counts initSDK calls turned away while initialization is running; nothing here resets it.
     */
    private static int initCount = 0;
    private boolean isInitSkip = false;
    /**
     * Result of AdUtils.isSkip taken in the silent sign-in failure path; decides whether a
     * repeated status 2002 stops without showing the sign-in page.
     */
    private boolean isRealSkip = false;
    /**
     * Lets only the first status 2002 from silent sign-in go straight to the sign-in page; it is
     * cleared then and never set back.
     */
    private boolean isFirstError = true;
    /**
     * Assigned on each queryAntiAddiction run before the extra-info request.
     */
    private PlayersClient playersClient;

    /**
     * Returns the one shared instance, creating it the first time it is called.
     */
    public static HuaWeiSDK getInstance() {
        if (instance == null) {
            instance = new HuaWeiSDK();
        }
        return instance;
    }

    /**
     * Copies the debug flag into YDLogger as well, so the logger follows the same switch, and
     * stores the public key that deliverProduct needs.
     */
    private void parseSDKParams(SDKParams p) {
        DEBUG_MODES = p.getBoolean("YDRH_DEBUG_MODES");
        YDLogger.DEBUG_MODES = DEBUG_MODES;
        HW_PUBLIC_KEY = p.getString("HW_PUBLIC_KEY");

    }

    /**
     * 初始化sdk
     */
    public void initSDK(SDKParams p) {
        // Parameters are parsed before initialization starts, so HW_PUBLIC_KEY and the debug flag
        // are set before any callback can use them.
        parseSDKParams(p);
        Activity activity = YDSDK.getInstance().getContext();
        initSDK(activity);
    }

    /**
     * 渠道初始化sdk
     *
     * @param activity 主Activity
     */
    public void initSDK(final Activity activity) {
        // increase the control of initializing
        long currentTime = System.currentTimeMillis();
        // Debounce, measured against the last accepted call. A call at t=10000 is accepted; one at
        // t=11000 is dropped because 1000 < 1500; one at t=11600 is accepted because
        // lastInvokeTime is still 10000 after the drop.
        if (currentTime - lastInvokeTime < DEBOUNCE_INTERVAL) {
            Log.e(TAG, "操作过于频繁，已忽略本次调用");
            return;
        }
        lastInvokeTime = currentTime;
        // State 2 is set by initHuaweiSDK and stays until its task succeeds (3) or fails (1).
        // Calls made in that window never restart initialization; they only count towards the
        // warning.
        if (UConfigs.state == 2) {
            Log.e(TAG, "正在初始化中...");
            if (initCount > retrySize) {
                YDUtils.showWarnDialog("异常错误", "出错了，请不要频繁操作，退出游戏后重试。", "退出游戏", true);
            } else {
                ++initCount;
            }
            return;
        }
        // The client is built once with the YDSDK activity and kept across later initSDK calls.
        if (mClient == null) {
            mClient = Iap.getIapClient(YDSDK.getInstance().getContext());
        }
        // Starts the asynchronous channel init before the lifecycle callback is registered, so its
        // result can arrive after this method returns.
        initHuaweiSDK();

        // Of the lifecycle hooks, only onResume, onPause and onActivityResult do work; the others
        // only log. Each accepted initSDK call builds and registers a new adapter.
        ActivityCallbackAdapter callback = new ActivityCallbackAdapter() {
            @Override
            public void onStop() {
                Log.d(TAG,"onStop...");
            }

            @Override
            public void onStart() {
                Log.d(TAG,"onStart...");
            }

            @Override
            public void onResume() {
                Log.d(TAG,"HuaWeiSDK --> onResume...");
                // Shows the floating window only once state is 3 or higher; onPause hides it
                // whatever the state.
                showFloat();
            }

            @Override
            public void onRestart() {
                Log.d(TAG,"onRestart...");
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.d(TAG,"onRequestPermissionResult...");
            }

            @Override
            public void onPause() {
                Log.d(TAG,"onPause...");
                onPauseHideFloat();
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(TAG,"onNewIntent...");
            }

            @Override
            public void onDestroy() {
                Log.d(TAG,"onDestroy...");
            }

            @Override
            public void onCreate() {
                Log.d(TAG,"onCreate...");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(TAG,"onConfigurationChanged...");
            }

            @Override
            public void onBackPressed() {
                Log.d(TAG,"onBackPressed...");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(TAG,"onActivityResult...");
                // Request codes match those used by signInNewWay (HMS_LOGIN_CODE) and by the
                // cashier launch in pay (HMS_PAY_CODE).
                if (requestCode == HMS_LOGIN_CODE) {
                    // 处理登录
                    handleSignInResult(data);
                } else if (requestCode == HMS_PAY_CODE) {
                    // 处理支付结果
                    if(data==null){
                        Log.e(TAG,"HMS_PAY_CODE : data is null");
                        return;
                    }
                    // The purchase result is parsed from the returned intent, and its own return
                    // code is passed as code, so both arguments of getHuaWeiPayresult describe the
                    // same result.
                    PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(YDSDK.getInstance().getContext()).parsePurchaseResultInfoFromIntent(data);
                    getHuaWeiPayresult(purchaseResultInfo.getReturnCode(),purchaseResultInfo);
                }
            }
        };
        // Hands the adapter to YDSDK so that activity events and activity results reach this
        // class.
        YDSDK.getInstance().setActivityCallback(callback);
    }

    protected void showFloat() {
        Log.i(TAG, "onResume()时显示悬浮窗 ");
        // isInited requires state 3 or higher, so the window is not shown before channel init has
        // succeeded.
        if (isInited()) {
            Games.getBuoyClient(YDSDK.getInstance().getContext()).showFloatWindow();
        }
    }

    private void onPauseHideFloat() {
        Games.getBuoyClient(YDSDK.getInstance().getContext()).hideFloatWindow();
    }

    /**
     * Decodes the sign-in page result returned under HMS_LOGIN_CODE. Status 2012 and the range
     * 2002 to 2026 are checked before the switch, so the switch only sees codes outside that
     * range.
     */
    private void handleSignInResult(Intent data) {
        Log.e(TAG, "handleSignInResult");
        // A missing intent is treated as a login failure: state 4 and result 5.
        if (data == null) {
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(5, "登录失败，signIn inetnt is null");
            Log.e(TAG, "signIn inetnt is null");
            return;
        }
        // The sign-in result arrives as JSON text in this extra; an empty or absent extra also
        // ends as failure 5.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.e(TAG, "SignIn result is empty");
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(5, "登录失败，SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // When AdUtils.isSkip is false, the user must sign in, so state goes to 1 and a
            // login/exit dialog is shown. When it is true, init success (1) and login success (4)
            // are reported and state jumps to 6 without any account data.
            if (signInResult.getStatus().getStatusCode() == 2012) {
                isInitSkip = AdUtils.isSkip();
                ADLogManager.getInstance().d("initSDK -->isInitSkip : " + isInitSkip);
                if (!isInitSkip) {
                    UConfigs.state = 1;
                    YDUtils.showExitGameWarnDialog("登录提示","根据有关规定，您必须登录渠道账号才能进入游戏","登录","退出",true);
                    YDUniAdMgr.getInstance().doTDCommonReport("用户_5_登录","取消_登录","0");
                } else {
                    YDUniAdMgr.getInstance().doTDCommonReport("用户_5_登录","取消_登录","1");
                    YDSDK.getInstance().onResult(1, "初始化成功");
                    UConfigs.state = 6;
                    YDSDK.getInstance().onResult(4, "登录成功");
                }
                return;
            }
            // Any code from 2002 to 2026, apart from 2012 which is handled above, resets state to
            // 4 and starts the login flow again through YDUser.
            if (signInResult.getStatus().getStatusCode() >= 2002 && signInResult.getStatus().getStatusCode() <= 2026) {
                UConfigs.state = 4;
                YDUser.getInstance().login();
                return;
            }
            switch (signInResult.getStatus().getStatusCode()) {
                case 0:
                    Log.e(TAG, "Sign in success.");
                    Log.e(TAG, "Sign in result: " + signInResult.toJson());
                    // Code 0 goes through setLoginStatus, which stores the HUAWEI ID fields and
                    // continues with getGamePlayer.
                    setLoginStatus(signInResult, true);
                    break;
                // Reports login failure with the status code and message, then shows an exit
                // dialog about the unsigned privacy agreement.
                case 7400:
                    UConfigs.state = 4;
                    YDSDK.getInstance().onResult(5, YDUtils.getResultJson(signInResult.getStatus().getStatusCode(),signInResult.getStatus().getStatusMessage()));
                    YDUtils.showWarnDialog("登录失败", "华为联运隐私协议未签署，请退出游戏后重试。", "退出游戏", true);
                    break;
                // Treated as an init failure: state 1, result 2, then initHuaweiSDK runs again,
                // which on success calls login once more.
                case 7018:
                    Log.d(TAG, "初始化失败：statusCode = " + signInResult.getStatus().getStatusCode());
                    UConfigs.state = 1;
                    YDSDK.getInstance().onResult(2, "初始化失败");
                    initHuaweiSDK();
                    break;
                // Handled like the 2002 to 2026 range: state 4 and a fresh YDUser login.
                case 7021:
                    UConfigs.state = 4;
                    YDUser.getInstance().login();
                    break;
                default:
                    // Any other code goes to the failure branch of setLoginStatus, which reports
                    // result 5 and shows a dialog.
                    setLoginStatus(signInResult, false);
                    Log.e(TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                    break;
            }
        } catch (JSONException json) {
            // A malformed result JSON is only logged; state is not changed here.
            Log.e(TAG, "Failed to convert json from signInResult.");
        }
    }

    /**
     * 设置登录状态
     */
    public void setLoginStatus(HuaweiIdAuthResult signInResult, boolean isLogined) {
        // With isLogined true, the result must carry a HUAWEI ID, because its open id and display
        // name are read directly.
        Log.d(TAG,"setLoginStatus: loginStatus = "+isLogined );
        // 判断是否帐号登录
            if (isLogined) {
                user_Id = signInResult.getHuaweiId().getOpenId();
                user_Name = signInResult.getHuaweiId().getDisplayName();
                Log.d(TAG, "user_Id:" + user_Id + ",user_Name:" + user_Name);
                // getGamePlayer replaces the id and name just stored with the Player values and
                // continues the login chain.
                getGamePlayer();
            } else {
                // Failure path: state 4 and result 5 carrying the code and message as JSON.
                UConfigs.state = 4;
                // 登录失败
                YDSDK.getInstance().onResult(5, YDUtils.getResultJson(signInResult.getStatus().getStatusCode(),signInResult.getStatus().getStatusMessage()));
                // Only code 7002 gets the network dialog with a confirm button; every other code
                // is shown in an exit dialog that includes the number.
                if (7002 != signInResult.getStatus().getStatusCode()) {
                    YDUtils.showWarnDialog("登录失败", "华为登录失败，错误码:" + signInResult.getStatus().getStatusCode() + "，请退出游戏后重试。", "退出游戏", true);
                } else {
                    // 断网
                    YDUtils.showWarnDialog("网络异常", "您当前网络异常，请检查您的网络状态。", "确认", true);
                }
            }
        }

    /**
     * 华为支付回调
     */
    public static void getHuaWeiPayresult(int code, PurchaseResultInfo purchaseResultInfo){
        // purchaseResultInfo must be non-null, because the log line reads its fields before the
        // switch runs.
        Log.d(TAG,"getHuaWeiPayresult --> code = "+code+",purchaseResultInfo : "
                +"ReturnCode:" + purchaseResultInfo.getReturnCode()
                +"\n, ErrMsg：" + purchaseResultInfo.getErrMsg()
                +"\n,InAppDataSignature:" + purchaseResultInfo.getInAppDataSignature()
                +"\n,InAppPurchaseData:" + purchaseResultInfo.getInAppPurchaseData());
        // Code 60000 reports result 11 as a cancel, 0 goes on to purchase-state checks, and -1 and
        // 60051 start a restore query and report failure. Any other code produces no result
        // callback.
        switch (code) {
            case 60000:
                // 用户取消
                Log.d(TAG,"HMS_PAY_CODE : 用户取消");
                Log.d(TAG,"HMS_PAY_CODE : 用户取消 ： mPayType = "+mPayType);
                Log.e(TAG,"取消支付,errorCode:"+code);
                YDSDK.getInstance().onResult(11,"取消支付,errorCode:"+code);
                break;
            case 0:
                // 支付成功
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                    // A purchase state other than 0 is reported as failure 11 even though the
                    // return code was 0.
                    if(purchaseState!=0){
                        Log.e(TAG,"支付失败,异常情况");
                        YDSDK.getInstance().onResult(11,"支付失败,异常情况");
                        return;
                    }
                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                    Log.e(TAG,"HMS_PAY_CODE : 支付成功");
                    Log.e(TAG, "HMS_PAY_CODE : inAppPurchaseData = " + inAppPurchaseData);
                    Log.e(TAG, "HMS_PAY_CODE : inAppPurchaseDataSignature = " + inAppPurchaseDataSignature);
                    // Builds the ordered-value MD5 of the purchase data; the developer payload
                    // logged next is the order ID that pay passed in.
                    getSign(inAppPurchaseData);
                    Log.d(TAG,"HMS_PAY_CODE : lastOrderId = " + inAppPurchaseDataBean.getLastOrderId());
                    Log.d(TAG,"HMS_PAY_CODE : developerPayload = " + inAppPurchaseDataBean.getDeveloperPayload());
                    Log.d(TAG,"支付成功");
                    // Result 10 is sent after the purchase state has passed.
                    YDSDK.getInstance().onResult(10,"支付成功");
                } catch (JSONException e) {
                    Log.e(TAG,"delivery:"+e.getMessage());
                }
                break;
            // Both codes query owned purchases of price types 2 and 0. The queries run
            // asynchronously, so failure 11 is reported before their results arrive.
            case -1:
            case 60051:
                Log.d(TAG, "HMS_PAY_CODE : 检查是否存在未发货商品");
                replenishmentOrder(2);
                replenishmentOrder(0);
                Log.e(TAG,"支付失败,errorCode:"+code);
                YDSDK.getInstance().onResult(11,"支付失败,errorCode:"+code);
                break;
            default:
                break;
        }

    }

    /**
     * 补单
     */
    private static void replenishmentOrder(int priceType) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(YDSDK.getInstance().getContext()).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // An empty result, or one with no data list, ends the restore quietly.
                if(result == null || result.getInAppPurchaseDataList()==null){
                    return;
                }
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    // The signature list is read in step with the data list, so it must be at
                    // least as long; a shorter list throws IndexOutOfBoundsException, which the
                    // JSONException handler does not catch.
                    String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                    try {
                        // A single item whose data fails to parse is logged and skipped; the loop
                        // goes on to the next index.
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                        String productId = inAppPurchaseDataBean.getProductId();
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : 支付成功");
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : inAppPurchaseData = " + inAppPurchaseData);
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : inAppSignature = " + inAppPurchaseDataSignature);
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : purchaseToken = " + purchaseToken);
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : productId = " + productId);
                        getSign(inAppPurchaseData);
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : lastOrderId = " + inAppPurchaseDataBean.getLastOrderId());
                        Log.d(TAG, "replenishmentOrder HMS_PAY_CODE : developerPayload = " + inAppPurchaseDataBean.getDeveloperPayload());
                    } catch (JSONException e) {
                        Log.e(TAG,"replenishmentOrder :e = "+e.toString());
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * 生成签名：按字段顺序拼接各值后加上密钥取MD5
     */
    public static String getSign(String data){
        String sign = "";
        String cpprivatekey="YOUR_CP_PRIVATE_KEY";
        // The regex "\\\\" matches one backslash, so every backslash is removed before parsing; an
        // escaped "\/" in the data becomes "/".
        data = data.replaceAll("\\\\", "");
        try {
            // org.json supplies the values; json.getString turns a number such as 5 into "5".
            JSONObject json = new JSONObject(data);
            Log.e(TAG, "json.toString =" +json.toString());

            // The fastjson parse into a LinkedHashMap is used only for its key order, which
            // follows the text; the values it holds are not used.
            Map<String, String> maps = JSON.parseObject(data, new TypeReference<LinkedHashMap<String, String>>() {
            });
            String signSource = "";
            Iterator<Map.Entry<String, String>> localIterator = maps.entrySet()
                    .iterator();
            while (localIterator.hasNext()) {
                Map.Entry<String, String> entry = localIterator.next();

                String value = json.getString(entry.getKey());
                Log.e(TAG, "key =" + entry.getKey() );
                Log.e(TAG, "object =" + value);
                signSource += value;
            }
            // The key goes after all the values, so changing the field order in the data changes
            // the signature.
            signSource += cpprivatekey;
            sign = VersionUtil.getStringMD5(signSource);

        } catch (JSONException e) {
            Log.e(TAG, "JSONException =" +e.toString());
        }
        Log.e(TAG, "sign =" + sign);
        return sign;
    }

    /**
     * 渠道初始化
     */
    private void initHuaweiSDK() {
        Log.d(TAG, "initHuaweiSDK");
        UConfigs.state = 2;
        // The game default account parameters are used for the init call, matching
        // getHuaweiIdParams for sign-in.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(YDSDK.getInstance().getContext());
        // When the anti-addiction service asks the game to exit, onExit ends the process through
        // YDUtils.
        Task<Void> task = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.d(TAG, "防沉迷返回：退出游戏");
                //退出游戏的处理
                YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
            }
        }));
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "初始化成功");
                Log.d(TAG, "初始化成功");
                // 初始化成功
                UConfigs.state = 3;
                YDSDK.getInstance().onResult(1,"初始化成功");
                showFloat();
                // Login starts automatically after a successful init, using the YDSDK activity.
                login(YDSDK.getInstance().getContext());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure that is not an ApiException only leaves the listener; state 2 set
                // above is not changed.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    Log.d(TAG, "初始化失败：statusCode = " + statusCode);
                    UConfigs.state = 1;
                    // 游戏需要提示给玩家
                    YDSDK.getInstance().onResult(2,"初始化失败："+"statusCode = " + statusCode);
                    // Codes 7401, 907135003 and -10 call initHuaweiSDK again at once, which sets
                    // state back to 2 and starts another update check; there is no retry count on
                    // this path.
                    switch (statusCode) {
                        case 7401:
                            initHuaweiSDK();
                            break;
                        case 907135003:
                            initHuaweiSDK();
                            break;
                        case -10:
                            initHuaweiSDK();
                            break;
                        // Code 7002 leaves state at 1 and only shows a network dialog; a later
                        // initSDK call can start again.
                        case 7002:
                            // 游戏需要提示给玩家
                            YDUtils.showWarnDialog("初始化失败", "网络错误，请重新连接网络后重试。", "确定", true);
                            break;
                        default:
                            // 游戏需要提示给玩家
                            Log.d(TAG, "其它错误码，statusCode:" + statusCode+",退出游戏");
                            YDUtils.showWarnDialog("错误提示", "出错了，渠道错误码: " + statusCode + " ,请退出游戏后重试。", "退出游戏", true);
                            break;


                    }
                }
            }
        });
        // The update check starts right after the init request, without waiting for it, and so
        // runs on every init attempt, retries included.
        checkUpdate();
    }

    /**
     * 消耗型商品查询
     */
    private void queryPurchases(String continuationToken) {
        IapRequestHelper.obtainOwnedPurchases(mClient,
                0,
                continuationToken,
                new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        if (result == null) {
                            Log.e(TAG, "obtainOwnedPurchases result is null");
                            return;
                        }
                        Log.i(TAG, "obtainOwnedPurchases, success");
                        // CP方自行存储消耗型商品购买数据，用于发放商品
                        if (result.getInAppPurchaseDataList() != null) {
                            List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                            // The data and signature lists are read by the same index, so their
                            // entries must pair up.
                            List<String> signatureList = result.getInAppSignature();
                            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                String signature = signatureList.get(i);
                                deliverProduct(inAppPurchaseData, signature);
                            }
                        }
                        // 返回结果判断是否还有更多数据
                        if (!TextUtils.isEmpty(result.getContinuationToken())) {
                            queryPurchases(result.getContinuationToken());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                    }
                });

    }

    /**
     * 发放商品
     *
     * @param inAppPurchaseData 购买数据
     * @param inAppPurchaseDataSignature 购买数据的签名
     */
    private void deliverProduct(String inAppPurchaseData, String inAppPurchaseDataSignature) {
        // A signature that fails the check skips the item with no log or callback.
        boolean success = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, HW_PUBLIC_KEY);
        if (success) {
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                //若支付成功
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                //productId 指发货商品的ID
                String productId = inAppPurchaseDataBean.getProductId();
                // A purchase token that has already been handled is only logged, so running the
                // same restore twice is harmless.
                if (DeliveryUtils.isDelivered(YDSDK.getInstance().getContext(), purchaseToken)) {
                    YDLogger.getInstance().d(productId + " has been delivered");
                } else {
                    boolean deliverResult = DeliveryUtils.deliverProduct(YDSDK.getInstance().getContext(), productId, purchaseToken);
                    if (deliverResult) {
                        Log.i(TAG, "delivery success");
                    } else {
                        Log.e(TAG, productId + " delivery fail");
                        YDLogger.getInstance().e(productId + " delivery fail");
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG,"delivery:"+e.getMessage());
            }

        }
    }

    /**
     * Receives the app-update check result. It keeps the activity because the update dialog has to
     * be shown on it.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        Activity apiActivity;

        private UpdateCallBack(Activity apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // The upgrade info comes as a Serializable extra; anything other than an
                // ApkUpgradeInfo counts as a failed check.
                Serializable intentObj = intent.getSerializableExtra("updatesdk_update_info");
                if (intentObj instanceof ApkUpgradeInfo) {
                    Log.i(TAG, "check update success");
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) intentObj, false);
                } else {
                    Log.i(TAG, "check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            Log.i(TAG, "check update failed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            Log.i(TAG, "check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            Log.i(TAG, "check update failed");
        }
    }

    /**
     * Uses the YDSDK activity both as the client context and as the dialog host held by
     * UpdateCallBack.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(YDSDK.getInstance().getContext()).checkAppUpdate(YDSDK.getInstance().getContext(), new UpdateCallBack(YDSDK.getInstance().getContext()));
    }

    /**
     * 登录
     * 点击登录按钮触发的动作
     */
    public void login(final Activity context) {
        YDLogger.getInstance().d("login --> UConfigs.state : " + UConfigs.state);
        // Login is skipped only when both AdUtils.isLocalSkip and AdUtils.isSkip are true; then
        // state becomes 6 and success 4 is reported without contacting the channel.
        if (AdUtils.isLocalSkip()){
            if (AdUtils.isSkip()){
                UConfigs.state = 6;
                YDSDK.getInstance().onResult(4, "登录成功");
                return;
            }
        }
        YDUtils.doTDLoginReport();
        // If init has not succeeded, result 5 is reported and initSDK is called. A successful init
        // then calls login again, as long as the 1500 ms debounce does not drop the call.
        if (!isInited()) {
            Log.e(TAG, "调用登录时，SDK未初始化");
            YDSDK.getInstance().onResult(5, "SDK未初始化");
            initSDK(context);
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            Log.e(TAG, "调用登录时，网络连接失败");
            YDSDK.getInstance().onResult(5, "The network now is unavailable");
            return;
        }

        // State 5 blocks repeated calls. getGamePlayer also leaves state at 5, and it moves to 6
        // only through doLoginAuth while YDRH_NO_SERVER_AUTH is true.
        if (UConfigs.state == 5) {
            Log.e(TAG, "正在登录中，防止用户重复调用登录");
            return;
        }

        try {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "调用渠道登录");
                    // State 5 is set inside the posted runnable, so two calls made before it runs
                    // can both pass the guard above.
                    UConfigs.state = 5;
                        // A one-shot switch: the next login goes straight to the sign-in page and
                        // the flag is cleared.
                        if (UConfigs.isHWNewLogin){
                            signInNewWay();
                            UConfigs.isHWNewLogin = false;
                            return;
                        }
                    HuaweiIdAuthService service = HuaweiIdAuthManager.
                            getService(context, getHuaweiIdParams());
                    // Silent sign-in succeeds only if the account is already authorized; on
                    // success the chain goes on in getGamePlayer, which also supplies the access
                    // token.
                    Task<AuthHuaweiId> task = service.silentSignIn();
                    task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                        @Override
                        public void onSuccess(AuthHuaweiId huaweiId) {
                            Log.e(TAG, "display:" + huaweiId.getDisplayName());
                            user_Id = huaweiId.getOpenId();
                            user_Name = huaweiId.getDisplayName();
                            huaweiId.getAccessToken();
                            getGamePlayer();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // 静默登录失败，改用显式登录
                            Log.e(TAG, "signIn Failed");
                            // Decision table for ApiException: the first status 2002 opens the
                            // sign-in page. A later 2002 with isSkip true only reports and stops.
                            // Any other case reports when isSkip is false and opens the sign-in
                            // page. Failures that are not ApiException take no further step.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                Log.e(TAG, "signIn failed:" + apiException.getStatusCode());
                                Log.e(TAG, "start getSignInIntent");
                                if (apiException.getStatusCode() == 2002 && isFirstError) {
                                    isFirstError = false;
                                    signInNewWay();
                                } else {
                                    isRealSkip = AdUtils.isSkip();
                                    Log.e(TAG, "signIn failed isRealSkip: " + isRealSkip);
                                    if (apiException.getStatusCode() == 2002 && !isFirstError && isRealSkip) {
                                        ADLogManager.getInstance().d("signIn failed skip");
                                        YDUniAdMgr.getInstance().doTDCommonReport("用户_5_登录","取消_实名","1");
                                    } else {
                                        if (!isRealSkip) {
                                            YDUniAdMgr.getInstance().doTDCommonReport("用户_5_登录","取消_实名","0");
                                        }
                                        signInNewWay();
                                    }
                                }
                            }
                        }
                    });
                    // These logs run right after the task is started, so they show the user values
                    // from before this sign-in completes.
                    Log.d(TAG, "game onLogin: user_Id = " + user_Id);
                    Log.d(TAG, "game onLogin: user_Name = " + user_Name);
                    Log.d(TAG, "game onLogin: End");
                }

            });
        } catch (Exception e) {
            // An exception thrown while posting resets state to 3, so a later login call can pass
            // the state-5 guard again.
            UConfigs.state = 3;
            e.printStackTrace();
            YDSDK.getInstance().onResult(5, "登录失败,exception:"+e.getMessage());
        }

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one; the process exits 1500 ms later.
     */
    public void huaWeiFinishGame() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //退出游戏的处理
                YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
            }
        }, 1500);
    }

    /**
     * Opens the authorization page; its result returns through the registered adapter under
     * HMS_LOGIN_CODE and is decoded by handleSignInResult.
     */
    public void signInNewWay() {
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(YDSDK.getInstance().getContext(), this.getHuaweiIdParams());
        // 显式登录，拉起授权页
        Intent intent = authService.getSignInIntent();
        YDSDK.getInstance().getContext().startActivityForResult(intent, HMS_LOGIN_CODE);
    }

    /**
     * 获取玩家信息以及校验登录
     */
    public void getGamePlayer() {
        Log.d(TAG, "getGamePlayer: begin");
        Games.getPlayersClient(YDSDK.getInstance().getContext())
                .getGamePlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.e(TAG, "getGamePlayer: success");
                        accessToken = player.getAccessToken();
                        player.getDisplayName();
                        String unionId = player.getUnionId();
                        String openId = player.getOpenId();

                        Log.e(TAG, "getGamePlayer: success :unionId = " + unionId);
                        Log.e(TAG, "getGamePlayer: success :openId = " + openId);

                        user_Id = player.getOpenId();
                        user_Name = player.getDisplayName();
                        // Login success is reported here, but isLogined stays false until
                        // doLoginAuth sets state 6.
                        UConfigs.state = 5;
                        YDSDK.getInstance().onResult(4, "登录成功");
                        Log.d(TAG, "登录成功,用户ID:" + user_Id + ",user_Name:" + user_Name);
                        Log.e(TAG, "getGamePlayer: success :user_Id = " + user_Id);
                        Log.e(TAG, "getGamePlayer: success :user_Name = " + user_Name);
                        // 查询实名认证信息
                        queryAntiAddiction(YDSDK.getInstance().getContext());


                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d(TAG, "getGamePlayer: onFailure");
                                UConfigs.state = 4;
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    String result = "rtnCode:" + apiException.getStatusCode();
                                    Log.e(TAG, "getGamePlayer: onFailure: result =" + result);
                                    YDSDK.getInstance().onResult(5, YDUtils.getResultJson(apiException.getStatusCode(), apiException.getMessage()));
                                    int code = apiException.getStatusCode();
                                    // Only these two codes fall back to re-init; other codes leave
                                    // state at 4.
                                    if (7400 == code || 7018 == code) {
                                        UConfigs.state = 1;
                                        YDSDK.getInstance().onResult(2, "初始化失败");
                                        initHuaweiSDK();
                                    }
                                }
                            }
                        });
        // Logged as soon as the task is started, before either listener has run.
        Log.d(TAG, "getGamePlayer: End");
    }

    /**
     * 设置华为登录参数
     */
    public HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * 登出
     */
    public void logout() {
        if (!isLogined()) {
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(9, "the user not logined.");
            YDUser.getInstance().login();
            return;
        }
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "调用渠道登出接口");
                Log.d(TAG, "登出成功");
                UConfigs.state = 4;
                YDSDK.getInstance().onResult(8, "登出成功");
                YDSDK.getInstance().onLogout();
            }
        });
    }

    /**
     * 上传数据
     */
    public void submitExtendData(final Activity context, final UserExtraData data) {
        try {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "调用渠道数据上传接口");
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 支付
     */
    public void pay(final Activity activity, final YDPayParams params) {
        if (!isInited()) {
            Log.e(TAG, "调用支付时，SDK未初始化");
            // Setting state to 1 also covers the case where init was still running at state 2, so
            // the initSDK call that follows is not turned away by its in-progress guard, though it
            // is still subject to the debounce.
            UConfigs.state = 1;
            YDSDK.getInstance().onResult(11, "支付失败，SDK未初始化");
            initSDK(activity);
            return;
        }

        // isLogined needs state 6, so a pay call made between the login-success report and
        // doLoginAuth is refused.
        if (!isLogined()) {
            Log.e(TAG, "调用支付时，用户未登录");
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(11, "支付失败，用户未登录");
            YDUser.getInstance().login();
            return;
        }

        if (!SDKTools.isNetworkAvailable(activity)) {
            Log.e(TAG, "调用支付时，网络连接异常");
            YDSDK.getInstance().onResult(11, "支付失败，网络连接异常");
            return;
        }

        try {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "开始调用渠道支付接口");
                    // The game's order ID becomes the developer payload, so it comes back inside
                    // the purchase data that getHuaWeiPayresult logs.
                    String requestId = params.getOrderID();
                    // 按所选商品类型定义赋值
                    mPayType = params.getPayType();
                    Log.d(TAG, "mPayType : "+mPayType);
                    Iap.getIapClient(YDSDK.getInstance().getContext()).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                        @Override
                        public void onSuccess(IsEnvReadyResult result) {
                            Log.i(TAG, "isEnvReady, success : requestId = " + requestId);
                            PurchaseIntentReq req = new PurchaseIntentReq();
                            req.setProductId(params.getProductId());
                            req.setPriceType(mPayType);
                            req.setDeveloperPayload(requestId);
                            Task<PurchaseIntentResult> task = Iap.getIapClient(YDSDK.getInstance().getContext()).createPurchaseIntent(req);
                            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                @Override
                                public void onSuccess(PurchaseIntentResult result) {
                                    // 拉起收银台，结果在onActivityResult中处理
                                    Status status = result.getStatus();
                                    Log.i(TAG, "payMoney : onSuccess");
                                    // The cashier opens only when the status has a resolution; the
                                    // outcome is then delivered to onActivityResult with
                                    // HMS_PAY_CODE.
                                    if (status.hasResolution()) {
                                        try {
                                            Log.i(TAG,"payMoney : status.hasResolution() = "+status.hasResolution());
                                            status.startResolutionForResult(YDSDK.getInstance().getContext(), HMS_PAY_CODE);
                                        } catch (IntentSender.SendIntentException exp) {
                                        }
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // IAP errors report their return code and messages in result
                                    // 11; any other exception reports a fixed message.
                                    if (e instanceof IapApiException) {
                                        IapApiException apiException = (IapApiException) e;
                                        Status status = apiException.getStatus();
                                        int returnCode = apiException.getStatusCode();
                                        String errorMsg = status.getErrorString();
                                        String statusMsg = status.getStatusMessage();
                                        Log.e(TAG,"支付失败,returnCode:"+returnCode+",errorMsg:"+errorMsg+",statusMsg:"+statusMsg);
                                        YDSDK.getInstance().onResult(11,"支付失败,returnCode:"+returnCode+",errorMsg:"+errorMsg+",statusMsg:"+statusMsg);
                                    } else {
                                        // 其他外部错误
                                        Log.i(TAG, "payMoney : onFailure --> 其他外部错误");
                                        Log.e(TAG,"支付失败,createPurchaseIntent其他外部错误");
                                        YDSDK.getInstance().onResult(11,"支付失败,createPurchaseIntent其他外部错误");
                                    }
                                }
                            });
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "isEnvReady, fail");
                            if (e instanceof IapApiException) {
                                // 返回处理结果失败信息。
                                IapApiException apiException = (IapApiException) e;
                                Status status = apiException.getStatus();
                                // On this path the code is read from the Status rather than from
                                // the exception, and failures from both steps end as result 11.
                                int returnCode = status.getStatusCode();
                                String errorMsg = status.getErrorString();
                                String statusMsg = status.getStatusMessage();
                                Log.e(TAG,"支付失败,statusCode:"+returnCode+",errorMsg:"+errorMsg+",statusMsg:"+statusMsg);
                                YDSDK.getInstance().onResult(11,"支付失败,statusCode:"+returnCode+",errorMsg:"+errorMsg+",statusMsg:"+statusMsg);
                            } else {
                                // 其他外部错误。
                                Log.e(TAG,"支付失败,isEnvReady其他外部错误");
                                YDSDK.getInstance().onResult(11,"支付失败,isEnvReady其他外部错误");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "支付失败,e:"+e.getCause());
            YDSDK.getInstance().onResult(11, "支付失败,e:"+e.getCause());
            e.printStackTrace();
        }

    }

    /**
     * Packs the login data into a JSON object with keys user_Id, user_Name, access_token,
     * isRealName, isAdult and age. Every caller here passes 0 for age.
     */
    private String encodeLoginResult(String userId, String userName, String accessToken, boolean isRealname, boolean isAdult, int age) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("user_Id", userId);
            obj.put("user_Name", userName);
            obj.put("access_token", accessToken);
            obj.put("isRealName", isRealname);
            obj.put("isAdult", isAdult);
            obj.put("age", age);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();

    }

    /**
     * 判断渠道SDK是否初始化
     */
    public boolean isInited() {

        // States 3, 4, 5 and 6 all count as initialized, so login failure (4) and login in
        // progress (5) still pass.
        return UConfigs.state >= 3;
    }


    /**
     * 判断当前渠道是否登录
     */
    public boolean isLogined() {

        // Only state 6, set by doLoginAuth or by the skip paths, counts as logged in.
        return UConfigs.state >= 6;
    }

    /**
     * 切换账号的方法封装
     */
    public void switchAccount(final Activity activity) {

        Log.d(TAG, "switchAccount切换账号方法被调用");
        Log.d(TAG, " 切换账号成功");
        UConfigs.state = 4;
        YDSDK.getInstance().onResult(8, "切换账号成功");
        YDSDK.getInstance().onLogout();
    }

    /**
     * Asks the games service for the player's real-name and adult flags and maps them to the login
     * JSON: (true, true) for adults, (true, false) for real-name minors, and (false, false) when
     * not real-named or when the query fails. Every outcome ends in doLoginAuth, so the login
     * continues even if the query fails.
     */
    public void queryAntiAddiction(final Activity context) {
        if (!isInited()) {
            Log.e(TAG, "调用实名认证查询接口时，SDK未初始化");
            // Not yet initialized: reports 62, sets state 1 and starts initSDK; the real-name
            // query is not retried from here.
            UConfigs.state = 1;
            YDSDK.getInstance().onResult(62, "The sdk is not inited.");
            initSDK(context);
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            Log.e(TAG, "调用实名认证查询接口时，网络连接异常");
            YDSDK.getInstance().onResult(62, "The network now is unavailable");
            return;
        }

        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "开始调用渠道实名认证查询接口");
                playersClient = Games.getPlayersClient(YDSDK.getInstance().getContext());
                // 获取当前玩家实名认证信息
                Task<PlayerExtraInfo> extraInfoTask = playersClient.getPlayerExtraInfo(null);
                extraInfoTask.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo extraInfo) {
                        Log.d(TAG, "getCurrentPlayer: success");
                        YDSDK.getInstance().onResult(63, "查询实名信息成功");
                        // A null extraInfo is handled like a player who has not completed
                        // real-name checks.
                        if ((extraInfo != null) && extraInfo.getIsRealName()) { // 玩家已经完成实名认证
                            Log.e(TAG, "IsRealName: " + extraInfo.getIsRealName() + ", IsAdult: " + extraInfo.getIsAdult() + ", PlayerId: " + extraInfo.getOpenId() + ", PlayerDuration: " + extraInfo.getPlayerDuration());
                            if (extraInfo.getIsAdult()) { // 玩家已完成实名认证并已成年
                                loginResult = encodeLoginResult(user_Id, user_Name, accessToken, true, true, 0);
                                doLoginAuth(loginResult);
                            } else { // 玩家已完成实名认证但未成年
                                loginResult = encodeLoginResult(user_Id, user_Name, accessToken, true, false, 0);
                                doLoginAuth(loginResult);
                            }
                        } else { // 玩家未完成实名认证
                            loginResult = encodeLoginResult(user_Id, user_Name, accessToken, false, false, 0);
                            doLoginAuth(loginResult);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // 调用失败的处理接口
                        Log.e(TAG, "getCurrentPlayer: Failed");
                        // On failure the login data is still built with both flags false, so
                        // doLoginAuth runs either way.
                        loginResult = encodeLoginResult(user_Id, user_Name, accessToken, false, false, 0);
                        YDSDK.getInstance().onResult(62, "查询实名信息失败，e:"+e.getMessage());
                        doLoginAuth(loginResult);
                    }
                });
            }

        });
    }

    /**
     * With YDRH_NO_SERVER_AUTH set, the login is completed locally at state 6; otherwise the JSON
     * goes to YDSDK.onLoginResult and this method does not change state.
     */
    private void doLoginAuth(String loginResult) {
        if (YDRH_NO_SERVER_AUTH) {
            UConfigs.state = 6;
        } else {
            YDSDK.getInstance().onLoginResult(loginResult);
        }
    }

    /**
     * Handles only methodName "onHwReplenishmentOrder", compared ignoring case, and methodName
     * must be non-null. When the JSON field s_sdkLoginSucceed is true, owned purchases of price
     * types 0 and 2 are restored. A missing field reads as false, and malformed JSON is only
     * printed.
     */
    public void customInterface(final Activity activity,String methodName, String jsonData, CustomListener customListener) {
        YDLogger.getInstance().d("HuaWeiSDK --> customInterface , methodName:"+methodName+", jsonData:"+jsonData);
        if (methodName.equalsIgnoreCase("onHwReplenishmentOrder")){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
                boolean bSdkLoginSucceed = jsonObject.optBoolean("s_sdkLoginSucceed");
                Log.d(TAG, "s_sdkLoginSucceed = "+bSdkLoginSucceed);
                // 玩家登录后检查是否存在未发货商品
                if (bSdkLoginSucceed){
                    Log.i(TAG, "用户登录了华为账号！");
                    // Both restore queries run asynchronously and neither sends a result to
                    // customListener.
                    replenishmentOrder(0);
                    replenishmentOrder(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows the exit confirmation dialog with Cancel on the left and OK on the right; the final
     * false is passed through to YDUtils unchanged.
     */
    public void exitSDK() {
        String title = "温馨提示";
        String msg = "退出游戏，休息一会？";
        String lBtnText = "取消";
        String rBtnText = "确定";
        YDUtils.showExitGameWarnDialog(title, msg,lBtnText,rBtnText,false);
    }
}
