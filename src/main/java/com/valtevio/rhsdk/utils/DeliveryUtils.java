/*
 * Records delivered purchases in a private preferences file, keyed by purchase token with the
 * product id as value. A token counts as delivered once any entry exists for it.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 已发货的购买凭证保存在偏好中
 */
public class DeliveryUtils {
    private static final String NAME = "ydsdk_delivery";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String purchaseToken) {
        return preferences(context).contains(purchaseToken);
    }

    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // what the caller gets.
        return preferences(context).edit().putString(purchaseToken, productId).commit();
    }
}
