/*
 * Exit ad that registers an ExitReceiver on load and, on show, launches AdActivity as an exit-page
 * interstitial carrying this instance's random id. Call setListener, then load, then show: the
 * receiver captures the listener when first built, and show uses the context that load stored.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAd implements AdUnit {
    protected String uniqueId = UUID.randomUUID().toString();
    protected ExitReceiver exitReceiver;
    private FullScreenAdListener listener;

    protected Context context;

    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        if (exitReceiver == null) {
            exitReceiver = new ExitReceiver(context, uniqueId, this, listener);
        }
        exitReceiver.register();
        if (listener != null) {
            // Loaded is reported at once; load itself fetches no ad content.
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        // show_ad tells the activity whether a self ad is available; the activity is launched
        // either way.
        boolean hasSelfAd = SelfAdManager.canShowSelfAd(AdPlacement.interstitialPlacement, "exit");
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", hasSelfAd);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
