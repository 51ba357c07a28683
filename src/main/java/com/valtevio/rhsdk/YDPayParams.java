/*
 * Mutable bean of payment fields that the caller fills through setters. Unset strings stay null
 * and payType stays 0.
 */
package com.valtevio.rhsdk;

/**
 * 支付参数，由调用方设置
 */
public class YDPayParams {
    private String orderID;
    private int payType;
    private String productId;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
