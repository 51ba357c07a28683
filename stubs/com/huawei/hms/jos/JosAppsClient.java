// Stand-in for the HMS game init client: init succeeds unless a test's own call made the next one
// fail with a status code. Inits are counted.
package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    public static int inits;
    private static Integer nextFailure;

    /** For a test: the next init fails with this status code. */
    public static void failNextInit(int statusCode) {
        nextFailure = statusCode;
    }

    public Task<Void> init(AppParams params) {
        inits++;
        Integer code = nextFailure;
        nextFailure = null;
        Log.i("JosAppsClient", "init " + (code == null ? "ok" : "fails " + code));
        return code == null ? Task.success(null) : Task.failure(new ApiException(new Status(code, "init failed")));
    }
}
