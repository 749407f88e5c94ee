package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.InterstitialAgent;
import com.dordevo.adx.sdk.adboost.ads.ExitAd;
import com.dordevo.adx.sdk.adboost.ads.FullScreenAdListener;

/**
 * The exit screen's buttons and ad click: "exit" reaches onInterstitialShow, "no"
 * onInterstitialClose. The screen counts as shown until a button closes it or it is dismissed.
 */
public class ExitReceiver extends AdReceiver {
    private final ExitAd ad;
    private final FullScreenAdListener listener;

    public ExitReceiver(Context context, String uniqueId, ExitAd ad, FullScreenAdListener listener) {
        super(context, "interstitial", uniqueId, "exit.clicked", "no.clicked", "clicked", "dismissed");
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    void onEvent(String event) {
        if (!event.equals("clicked")) {
            InterstitialAgent.hasShowExit = false;
        }
        if (listener == null || event.equals("dismissed")) {
            return;
        }
        if (event.equals("exit.clicked")) {
            listener.onInterstitialShow(ad);
        } else if (event.equals("no.clicked")) {
            listener.onInterstitialClose(ad);
        } else {
            listener.onAdClicked(ad);
        }
    }
}
