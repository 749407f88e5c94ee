/*
 * Controls the offer screens with the same register-then-launch pattern as MoreAdController. start
 * fails with NETWORK_ERROR when the SDK is disabled and with NO_FILL when no type-0 offer exists.
 * Otherwise it registers an OfferAdReceiver, created once per instance, and reports onAdLoaded.
 * launchOffer and launchOfferDetail open AdActivity in OFFER or OFFER_DETAIL mode, passing the
 * task type and this instance's unique id, and stop unregisters the receiver. Both launch methods
 * need start to have run, because context is set only there.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.receiver.OfferAdReceiver;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class OfferAdController implements AdUnit {
    private Context context;
    private AdEventListener listener;
    /**
     * Sent as "unique_id" to every launched activity and also given to the receiver, so both see
     * this instance's id.
     */
    private String uniqueId = UUID.randomUUID().toString();
    private OfferAdReceiver receiver = null;

    /**
     * Returns false when the folder at AdBoostSettings.templateDir is missing, when no offers of
     * this type exist, or on any exception.
     */
    public static boolean hasOffer(int type) {
        try {
            File templateDir = new File(AdBoostSettings.templateDir);
            if (!templateDir.exists()) {
                return false;
            }
            List<SelfAdData> apps = SelfAdManager.getOffersByType(type);
            return apps != null && apps.size() > 0;
        } catch (Exception e) {
            Logger2.log("hasOffer error", e);
        }
        return false;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        // The context is kept even on the error paths below, so the launch methods still have one.
        this.context = context;
        if (!SdkConfig.enabled) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        // Only type 0 is checked here, whatever taskType the launch methods later pass. For
        // example, with only type-1 offers, start reports NO_FILL.
        if (!hasOffer(0)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
        } else {
            if (receiver == null) {
                receiver = new OfferAdReceiver(context, uniqueId, this, listener);
            }
            receiver.register();
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }
    }


    public void launchOffer(int taskType) {
        Intent offerIntent = new Intent(context, AdActivity.class);
        offerIntent.putExtra("unique_id", uniqueId);
        offerIntent.putExtra("view_type", AdActivity.ViewType.OFFER);
        offerIntent.putExtra("ad_task_type", taskType);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            offerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(offerIntent);
    }

    public void launchOfferDetail(int taskType) {
        Intent offerIntent = new Intent(context, AdActivity.class);
        offerIntent.putExtra("unique_id", uniqueId);
        offerIntent.putExtra("view_type", AdActivity.ViewType.OFFER_DETAIL);
        offerIntent.putExtra("ad_task_type", taskType);
        if (!(context instanceof Activity)) {
            offerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(offerIntent);
    }

    public void stop() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
