/*
 * Builds an owned-purchases request from the price type and continuation token, and routes the
 * outcome of the asynchronous task to the callback's two methods.
 */
package com.valtevio.rhsdk.utils;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public class IapRequestHelper {
    /**
     * 查询已购商品
     */
    public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken, final IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        req.setContinuationToken(continuationToken);
        // Returns at once; the callback runs later, when the task completes.
        client.obtainOwnedPurchases(req).addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }
}
