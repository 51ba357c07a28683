package com.valtevio.rhsdk;

/**
 * 自定义接口的回调
 */
public interface CustomListener {
}
