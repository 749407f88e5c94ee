/*
 * Maps the interstitial screen's three broadcast events to AdEventListener calls naming the given
 * controller; with no listener every event is dropped.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.InterstitialAdController;

/**
 * The interstitial screen shown, its ad clicked, the screen closed.
 */
public class InterstitialReceiver extends AdReceiver {
    private final InterstitialAdController ad;
    private final AdEventListener listener;

    public InterstitialReceiver(Context context, String uniqueId, InterstitialAdController ad, AdEventListener listener) {
        super(context, "interstitial", uniqueId, "displayed", "clicked", "dismissed");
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
        } else if (event.equals("clicked")) {
            listener.onAdClicked(ad);
        } else {
            listener.onAdClosed(ad);
        }
    }
}
