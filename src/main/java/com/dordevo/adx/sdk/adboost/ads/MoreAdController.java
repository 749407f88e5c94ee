/*
 * Drives a "more apps" screen for the host app. The static hasMore check reports whether the
 * template folder exists and the more placement has ads. start saves the context, creates a
 * MoreAdReceiver once, registers it and reports onAdLoaded. launchActivity opens AdActivity in
 * MORE mode, and stop unregisters and drops the receiver. start must run before launchActivity,
 * since context is set only there.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.receiver.MoreAdReceiver;
import com.dordevo.adx.sdk.rule.Logger2;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdController implements AdUnit {

    private Context context;
    private AdEventListener listener;
    /**
     * Per-instance random id, passed both to the receiver and to the launched activity as the
     * "unique_id" extra, so the two see the same value.
     */
    private String uniqueId = UUID.randomUUID().toString();
    private MoreAdReceiver receiver = null;

    /**
     * Returns false when the folder at AdBoostSettings.templateDir is missing, when no ads are
     * available, or on any exception.
     */
    public static boolean hasMore() {
        try {
            File templateDir = new File(AdBoostSettings.templateDir);
            if (!templateDir.exists()) {
                return false;
            }
            List<SelfAdData> apps = SelfAdManager.getAvailableAds(AdPlacement.morePlacement);
            return apps != null && apps.size() > 0;
        } catch (Exception e) {
            Logger2.log("hasMore error", e);
        }
        return false;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }


    public void start(Context context) {
        this.context = context;
        // The receiver keeps the context and listener of the first start; later starts reuse it
        // until stop clears it.
        if (receiver == null) {
            receiver = new MoreAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        // start does not consult hasMore, so onAdLoaded fires whenever a listener is set.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void launchActivity() {
        Intent moreIntent = new Intent(context, AdActivity.class);
        moreIntent.putExtra("unique_id", uniqueId);
        moreIntent.putExtra("view_type", AdActivity.ViewType.MORE);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            moreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(moreIntent);
    }

    public void stop() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
