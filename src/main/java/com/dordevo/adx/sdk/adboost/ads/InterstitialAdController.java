/*
 * Interstitial controller that, on load, registers an InterstitialReceiver built with a random
 * per-instance id, then, on show, chooses between launching AdActivity with a self ad and showing
 * a task interstitial from TaskAgent. The choice follows the placement's mode and switch values
 * from AdBoostConfig for the given page. When neither source has anything, show does nothing and
 * no callback fires. close unregisters the receiver so that a later load builds a fresh one.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.receiver.InterstitialReceiver;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.task.TaskAgent;

import java.util.UUID;

public class InterstitialAdController implements AdUnit {

    /**
     * The same id goes to the receiver and into every intent this controller launches.
     */
    protected String uniqueId = UUID.randomUUID().toString();
    protected InterstitialReceiver receiver;
    private String pageName;
    /**
     * Package-visible so InterstitialViewListener can forward task view events.
     */
    AdEventListener listener;
    protected Context context;

    /**
     * The page argument is not consulted; any self ad or task data for the placement is enough.
     */
    public static boolean canShow(String page) {
        return SelfAdManager.hasSelfAd(AdPlacement.interstitialPlacement) || TaskAgent.hasInterstitialTaskData();
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        // With the SDK disabled no receiver is registered and only NETWORK_ERROR is reported.
        if (!SdkConfig.enabled) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        // Built once and reused; each load registers it again.
        if (receiver == null) {
            receiver = new InterstitialReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show(String page) {
        this.pageName = page;

        // the configured type and strategy decide whether the self ad or the task ad is tried first
        int mode = AdBoostConfig.getInstance().getMode(AdPlacement.interstitialPlacement, page);
        boolean selfAdFirst;
        boolean showMixAd;

        // Mode 1 with strategy 1 gives self first and mixed. Mode 1 with any other strategy gives
        // self first, not mixed. Mode 2 gives task first, not mixed. Mode 3 and all other modes
        // give mixed without self first.
        if (mode == 1) {
            int strategy = AdBoostConfig.getInstance().getSwitch(AdPlacement.interstitialPlacement, page);
            if (strategy != 1) {
                selfAdFirst = true;
                showMixAd = false;
            } else {
                selfAdFirst = true;
                showMixAd = true;
            }
        } else if (mode == 2) {
            selfAdFirst = false;
            showMixAd = false;
        } else if (mode == 3) {
            selfAdFirst = false;
            showMixAd = true;
        } else {
            selfAdFirst = false;
            showMixAd = true;
        }

        // Mixed mode prefers a self ad. It falls back to the task ad only for mode 1 with strategy
        // 1.
        if (showMixAd) {
            if (SelfAdManager.hasSelfAd(AdPlacement.interstitialPlacement)) {
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("unique_id", uniqueId);
                intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                intent.putExtra("page", page);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (mode != -1 && selfAdFirst && TaskAgent.hasInterstitialTaskData()) {
                TaskAgent.showTaskInterstitialView(pageName, new InterstitialViewListener(this));
            }
        } else if (TaskAgent.hasInterstitialTaskData()) {
            // Outside mixed mode the task ad wins whenever it exists, reported through
            // OwnerShowListener. Trace: with mode 1, strategy 0 and task data present, the task
            // view shows even though selfAdFirst is true; with no task data the self ad opens.
            // Mode 2 with no task data shows nothing.
            TaskAgent.showTaskInterstitialView(pageName, new OwnerShowListener(this));
        } else if (selfAdFirst && SelfAdManager.hasSelfAd(AdPlacement.interstitialPlacement)) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
            intent.putExtra("page", page);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Nulling the receiver lets the next load build and register a new one.
     */
    public void close() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
