package com.valtevio.rhsdk.verify;

/**
 * 实名认证信息
 */
public class URealNameInfo {
}
