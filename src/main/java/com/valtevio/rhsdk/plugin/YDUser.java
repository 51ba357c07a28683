/*
 * Lazily created singleton whose login and exit pass on to HuaWeiSDK; login hands over the
 * activity that YDSDK holds.
 */
package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.HuaWeiSDK;
import com.valtevio.rhsdk.YDSDK;

import java.lang.reflect.Method;

/**
 * 用户插件：登录、退出
 */
public class YDUser {
    private static YDUser instance;

    public static YDUser getInstance() {
        if (instance == null) {
            instance = new YDUser();
        }
        return instance;
    }

    public void login() {
        HuaWeiSDK.getInstance().login(YDSDK.getInstance().getContext());
    }

    public void exit() {
        HuaWeiSDK.getInstance().exitSDK();
    }

    /**
     * 插件是否有该名称的方法
     */
    public boolean isSupport(String method) {
        // Only methods declared on YDUser itself count, of any visibility, matched by name alone:
        // "exit" and "getInstance" match, but the inherited "toString" does not.
        for (Method m : YDUser.class.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                return true;
            }
        }
        return false;
    }
}
