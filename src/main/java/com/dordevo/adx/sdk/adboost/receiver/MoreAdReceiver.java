/*
 * Turns the more screen's "displayed" broadcast into onAdExposed and "dismissed" into onAdClosed
 * for the given controller; without a listener nothing is passed on.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.MoreAdController;

/**
 * The more screen shown and closed.
 */
public class MoreAdReceiver extends AdReceiver {
    private final MoreAdController ad;
    private final AdEventListener listener;

    public MoreAdReceiver(Context context, String uniqueId, MoreAdController ad, AdEventListener listener) {
        // The "more" ad name gives actions such as "<package>.more.displayed:<unique id>".
        super(context, "more", uniqueId, "displayed", "dismissed");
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
