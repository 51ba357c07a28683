// Stand-in for the HMS app update client: a check finds no update. Checks are counted.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static int checks;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        checks++;
        Log.i("AppUpdateClient", "checkAppUpdate: no update");
        callBack.onUpdateInfo(new Intent());
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "showUpdateDialog");
    }
}
