package com.valtevio.rhsdk.verify;

/**
 * 登录认证结果
 */
public class UToken {
}
