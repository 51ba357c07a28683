// Stand-in for the HMS in-app purchase client. Billing answers unpaid: the environment is ready, a
// purchase intent starts a stand-in cashier, and its result parses as the cancel code 60000 unless a
// test's own call has set a result. Owned purchases are empty unless a test sets some; each query's
// price type is recorded.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public static final List<Integer> ownedQueries = new ArrayList<>();
    private static PurchaseResultInfo purchaseResult;
    private static List<String> ownedData = new ArrayList<>();
    private static List<String> ownedSignatures = new ArrayList<>();

    /** For a test: the next cashier result. */
    public static void setPurchaseResult(int returnCode, String purchaseData, String signature) {
        purchaseResult = new PurchaseResultInfo(returnCode, "", purchaseData, signature);
    }

    /** For a test: the purchases that the next queries find. */
    public static void setOwnedPurchases(List<String> data, List<String> signatures) {
        ownedData = data;
        ownedSignatures = signatures;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Log.i("IapClient", "createPurchaseIntent");
        return Task.success(new PurchaseIntentResult(new Status(0, "success", new Intent("com.huawei.hms.iap.CASHIER"))));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        ownedQueries.add(req.getPriceType());
        Log.i("IapClient", "obtainOwnedPurchases priceType=" + req.getPriceType());
        return Task.success(new OwnedPurchasesResult(ownedData, ownedSignatures, null));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo result = purchaseResult != null ? purchaseResult : new PurchaseResultInfo(60000, "cancel", null, null);
        purchaseResult = null;
        return result;
    }
}
