/*
 * Turns an Adjust purchase verification result into a PurchaseCallBack status and Adjust revenue
 * events. Each verification state is mapped to a status code and to a key in
 * PurchaseVerifier.eventTokens. The caller's callback, if any, is told first. Then the token for
 * that key, when configured, becomes an event carrying the order id and revenue. A passed result
 * may also send a separate SKU event from PurchaseVerifier.skuTokens.
 */
package com.dordevo.adx.sdk.data.analysis;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.dordevo.adx.sdk.data.device.PurchaseInfo;
import com.dordevo.adx.sdk.data.analysis.platform.AdjustTracker;
import com.dordevo.adx.sdk.rule.Logger2;

final class VerificationListener implements OnADJPVerificationFinished {

    /**
     * May be null; every notification below is guarded.
     */
    final PurchaseCallBack callback;
    final PurchaseInfo purchaseInfo;

    VerificationListener(PurchaseCallBack callback, PurchaseInfo purchaseInfo) {
        this.callback = callback;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onVerificationFinished(ADJPVerificationInfo adjpVerificationInfo) {
        AdjustEvent event;
        // Codes 0 to 3 follow the order of the branches: passed, failed, unknown, and anything
        // else.
        if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed) {

            Logger2.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStatePassed");
            if (null != callback) {
                callback.onVerificationFinished(0, adjpVerificationInfo.getMessage());
            }
            String sku = purchaseInfo.getSku();
            Logger2.debug("AdjustPurchase -  statistics sku: " + sku);

            // With both a SKU token and a success token configured, a passed purchase sends two
            // Adjust events with the same order id and revenue.
            if (PurchaseVerifier.skuTokens.containsKey(sku)) {//如果里面包含有sku的信息 则统计sku
                event = new AdjustEvent(PurchaseVerifier.skuTokens.get(sku));//构造
                event.setOrderId(purchaseInfo.getOrderId());
                event.addCallbackParameter("orderId", purchaseInfo.getOrderId());
                // The price is divided by one million, so a price of 1990000 is reported as
                // revenue 1.99 in the purchase's currency.
                event.setRevenue(purchaseInfo.getPrice() / 1E6, purchaseInfo.getPriceCurrencyCode());
                AdjustTracker.sendEvent(event);
            } else {
                Logger2.debug("AdjustPurchase -  statistics sku is not included!");
            }

            if (PurchaseVerifier.eventTokens.containsKey("success")) {//验证成功
                event = new AdjustEvent(PurchaseVerifier.eventTokens.get("success"));
            } else {
                // When the state token is missing, the callback has already run, so only the
                // Adjust event is skipped.
                Logger2.debug("AdjustPurchase -  has not set RevenueEventPassedToken");
                return;
            }
        } else if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed) {

            Logger2.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateFailed");
            if (null != callback) {
                callback.onVerificationFinished(1, adjpVerificationInfo.getMessage());
            }
            if (PurchaseVerifier.eventTokens.containsKey("failed")) {//验证失败
                event = new AdjustEvent(PurchaseVerifier.eventTokens.get("failed"));
            } else {
                Logger2.debug("AdjustPurchase -  has not set RevenueEventFailedToken");
                return;
            }
        } else if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown) {

            Logger2.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateUnknown");
            if (null != callback) {
                callback.onVerificationFinished(2, adjpVerificationInfo.getMessage());
            }
            // The revenue-token entry must use the key unknow exactly for this state to send an
            // event.
            if (PurchaseVerifier.eventTokens.containsKey("unknow")) {//验证状态未知
                event = new AdjustEvent(PurchaseVerifier.eventTokens.get("unknow"));
            } else {
                Logger2.debug("AdjustPurchase -  has not set RevenueEventUnknownToken");
                return;
            }
        } else {

            // Any state not matched above lands here with code 3 and the other key.
            Logger2.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateNotVerified");
            if (null != callback) {
                callback.onVerificationFinished(3, adjpVerificationInfo.getMessage());
            }
            if (PurchaseVerifier.eventTokens.containsKey("other")) {
                event = new AdjustEvent(PurchaseVerifier.eventTokens.get("other"));
            } else {
                Logger2.debug("AdjustPurchase -  has not set RevenueEventNotVerifiedToken");
                return;
            }
        }
        // Shared tail for all four branches: the event token was chosen above, and the same order
        // id, callback parameter and revenue as the SKU event are attached.
        Logger2.debug("AdjustPurchase -  start trackEvent of adjust purchase --");
        event.setOrderId(purchaseInfo.getOrderId());
        event.addCallbackParameter("orderId", purchaseInfo.getOrderId());
        event.setRevenue(purchaseInfo.getPrice()/1E6, purchaseInfo.getPriceCurrencyCode());
        AdjustTracker.sendEvent(event);
    }
}
