/*
 * Helpers for the SDK's user-facing flows: modal prompts built on the activity that YDSDK holds, a
 * JSON string of code and message, a hard process exit, and a login report sent through the ad SDK
 * manager.
 */
package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Process;

import com.uniadsdk.plugin.YDUniAdMgr;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;

import org.json.JSONException;
import org.json.JSONObject;

public class YDUtils {

    /**
     * 单按钮提示框；exitGame为true时按钮退出游戏，否则只关闭提示
     */
    public static void showWarnDialog(String title, String msg, String button, final boolean exitGame) {
        // Reads the activity stored by YDSDK.init, so init must have run before any prompt is
        // shown.
        final Activity activity = YDSDK.getInstance().getContext();
        // Not cancelable, so the button is the only way to close the prompt; with exitGame false,
        // a click only dismisses it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    if (exitGame) {
                        exitGameProcess(activity);
                    }
                }).show();
    }

    /**
     * 双按钮提示框：右按钮退出游戏；左按钮在mustLogin为true时重新登录，否则取消
     */
    public static void showExitGameWarnDialog(String title, String msg, String left, String right, final boolean mustLogin) {
        final Activity activity = YDSDK.getInstance().getContext();
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setNegativeButton(left, (dialog, which) -> {
                    if (mustLogin) {
                        YDUser.getInstance().login();
                    }
                })
                .setPositiveButton(right, (dialog, which) -> exitGameProcess(activity)).show();
    }

    public static String getResultJson(int code, String msg) {
        // For code 4 and msg "ok" the result is {"code":4,"msg":"ok"}; a null msg leaves the msg
        // key out.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void exitGameProcess(Activity activity) {
        // finish is requested first, and then the process is killed at once, without waiting for
        // the activity's remaining lifecycle.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * 登录请求上报
     */
    public static void doTDLoginReport() {
        YDUniAdMgr.getInstance().doTDCommonReport("用户_5_登录", "请求_登录", "1");
    }
}
