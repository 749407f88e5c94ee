/*
 * Passes the offer screen's "displayed" broadcast to onAdExposed and "dismissed" to onAdClosed,
 * naming the given controller; a null listener silences both.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.OfferAdController;

/**
 * The offer screen shown and closed.
 */
public class OfferAdReceiver extends AdReceiver {
    private final OfferAdController ad;
    private final AdEventListener listener;

    public OfferAdReceiver(Context context, String uniqueId, OfferAdController ad, AdEventListener listener) {
        // The "offer" ad name gives actions such as "<package>.offer.dismissed:<unique id>".
        super(context, "offer", uniqueId, "displayed", "dismissed");
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    void onEvent(String event) {
        if (listener == null) {
            return;
        }
        if (event.equals("displayed")) {
            listener.onAdExposed(ad);
        } else {
            listener.onAdClosed(ad);
        }
    }
}
