// Stand-in for the HMS owned-purchases query.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * This stub stores the token and never reads it back; the public HMS client pages owned
     * purchases with it.
     */
    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
