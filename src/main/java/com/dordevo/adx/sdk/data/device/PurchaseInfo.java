/*
 * Holds one purchase without change: the constructor sets every field once and the getters only
 * read them.
 */
package com.dordevo.adx.sdk.data.device;

/**
 * An in-app purchase handed to DataAgent.verifyPurchase; price in micros of the currency.
 */
public class PurchaseInfo {
    private final String sku;
    private final String purchaseToken;
    private final String developerPayload;
    private final String orderId;
    /**
     * A long count of micros, so 0.99 in the currency is 990000; priceCurrencyCode names that
     * currency.
     */
    private final long price;
    private final String priceCurrencyCode;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public PurchaseInfo(String sku, String purchaseToken, String developerPayload, String orderId, long price, String priceCurrencyCode) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.orderId = orderId;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
