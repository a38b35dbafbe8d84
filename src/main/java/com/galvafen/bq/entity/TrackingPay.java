/*
 * Immutable payment record for the reporting calls. Every field is final and set once by the
 * constructor, and the getters only read them back.
 */
package com.galvafen.bq.entity;

/**
 * 上报的支付。currencyAmount 单位为分；enableCallback 为 1 时首次支付开启上报。
 */
public class TrackingPay {
    private final String contentType;
    private final String productName;
    private final String productId;
    private final int productCount;
    private final String payChannel;
    private final String currencyType;
    /**
     * A whole number of the smallest currency unit, so a price of 6.00 is passed as 600.
     */
    private final int currencyAmount;
    private final int enableCallback;

    /**
     * Parameters follow the field order. count and amount are ints, so amounts must already be
     * converted to the smallest unit before construction.
     */
    public TrackingPay(String contentType, String productName, String productId, int productCount,
                       String payChannel, String currencyType, int currencyAmount, int enableCallback) {
        this.contentType = contentType;
        this.productName = productName;
        this.productId = productId;
        this.productCount = productCount;
        this.payChannel = payChannel;
        this.currencyType = currencyType;
        this.currencyAmount = currencyAmount;
        this.enableCallback = enableCallback;
    }

    public String getContentType() {
        return contentType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public int getEnableCallback() {
        return enableCallback;
    }
}
