/*
 * Callback that receives either a typed result or the exception that ended the request.
 */
package com.valtevio.rhsdk.utils;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
