package com.adjust.sdk.purchase;

import android.util.Log;

/**
 * Stand-in of the Adjust purchase SDK, a billing check service that can't be had here: every
 * purchase it is asked about is answered as failed (not verified).
 */
public class AdjustPurchase {
    static ADJPConfig config;

    public static void init(ADJPConfig adjpConfig) {
        config = adjpConfig;
    }

    public static void verifyPurchase(String sku, String purchaseToken, String developerPayload, OnADJPVerificationFinished listener) {
        Log.i("AdjustPurchase", "verify " + sku);
        listener.onVerificationFinished(new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateFailed,
                config == null ? "not initialised" : "not verified"));
    }
}
