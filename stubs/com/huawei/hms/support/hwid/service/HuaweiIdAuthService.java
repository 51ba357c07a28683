// Stand-in for the HMS ID sign-in service: silent sign-in succeeds with the one local stand-in
// account unless a test's own call made the next one fail; the explicit sign-in intent is counted.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public static int signInIntents;
    private static Integer nextFailure;

    /** For a test: the next silent sign-in fails with this status code. */
    public static void failNextSilentSignIn(int statusCode) {
        nextFailure = statusCode;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        Integer code = nextFailure;
        nextFailure = null;
        Log.i("HuaweiIdAuthService", "silentSignIn " + (code == null ? "ok" : "fails " + code));
        return code == null ? Task.success(new AuthHuaweiId("local-open-id", "Local Player", "local-access-token"))
                : Task.failure(new ApiException(new Status(code, "sign in failed")));
    }

    public Intent getSignInIntent() {
        signInIntents++;
        return new Intent("com.huawei.hms.account.signIn");
    }
}
