/*
 * Rewarded video adapter for the Inneractive SDK, held as one shared instance that also listens to
 * every spot it builds. loadAd starts the SDK if needed and splits the ad id at '_'. For exactly
 * two parts it builds a spot whose fullscreen controller holds a video content controller, then
 * requests the second part. The request callbacks mark the unit loaded or reset it, show plays
 * through the controller on GdprManager.activity, and a completed video is the reward.
 */
package com.dordevo.adx.sdk.ads.adapter.inneractive;

import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.inneractive.InneractiveSdkInitializer;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Inneractive rewarded video ("inneractive"), of the spot in "<appId>_<spotId>"; a completed video
 * is the reward.
 */
public final class InneractiveVideoAdapter extends BaseVideoAdapter implements InneractiveAdSpot.RequestListener,
        InneractiveFullscreenAdEventsListener, VideoContentListener {

    private static InneractiveVideoAdapter instance = new InneractiveVideoAdapter();
    private InneractiveAdSpot spot;
    private InneractiveFullscreenUnitController controller;

    private InneractiveVideoAdapter() {
    }

    public static InneractiveVideoAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "inneractive";
    }

    @Override
    public void loadAd(AdData data) {
        // SDK init runs before the loading guard, so even a skipped call starts the SDK if it is
        // not yet up.
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInitializer.init();
        }
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        // Example: "12_345" splits to {"12","345"} and requests spot "345". Both "12" and "1_2_3"
        // give a length other than two, so nothing is requested. A missing id yields an empty
        // array.
        String[] ids = adData == null || adData.adId == null ? new String[0] : adData.adId.split("_");
        if (canLoad() && ids.length == 2) {
            try {
                // Only one spot is kept; the previous one is destroyed before a new one replaces
                // it.
                if (spot != null) {
                    spot.destroy();
                }
                spot = InneractiveAdSpotManager.get().createSpot();
                // The controller is kept in a field because show plays through it; the spot only
                // answers isReady.
                controller = new InneractiveFullscreenUnitController();
                InneractiveFullscreenVideoContentController content = new InneractiveFullscreenVideoContentController();
                content.setEventsListener(this);
                controller.addContentController(content);
                controller.setEventsListener(this);
                spot.addUnitController(controller);
                spot.setRequestListener(this);
                Logger2.log("InnerActiveVideo", "loadAd", getPlatformName(), "video", null, "adId：" + ids[1]);
                listener.onAdStartLoad(adData);
                spot.requestAd(new InneractiveAdRequest(ids[1]));
            } catch (Exception e) {
                // A throw anywhere in the setup clears loading, so the guard does not skip the
                // next call, and the error goes to the listener.
                loading = false;
                listener.onAdError(adData, "initAd error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        return spot != null && spot.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            controller.show(GdprManager.activity);
        } else {
            Logger2.log("InnerActiveVideo", "showVideo", getPlatformName(), "video", null, "show failed!");
        }
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        // Both flags are set before the listener is told, so a listener reading them sees the
        // loaded state.
        loading = false;
        loaded = true;
        listener.onAdLoadSucceeded(adData, this);
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // No-fill is reported before the error, which carries the error code as text; reset runs
        // only after both reports.
        listener.onAdNoFound(adData);
        listener.onAdError(adData, String.valueOf(errorCode), null);
        reset();
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        listener.onAdShow(adData);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        listener.onAdClicked(adData);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveVideo", "onAdWillCloseInternalBrowser", getPlatformName(), "video", adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveVideo", "onAdWillOpenExternalApp", getPlatformName(), "video", adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        // Clearing loaded on dismiss keeps the shown video from counting as loaded until another
        // request succeeds.
        loaded = false;
        listener.onAdClosed(adData);
    }

    @Override
    public void onProgress(int position, int duration) {
    }

    @Override
    public void onCompleted() {
        // A completed video counts as both the end of viewing and the reward, in that order;
        // progress updates are ignored.
        listener.onAdViewEnd(adData);
        listener.onRewarded(adData);
    }

    @Override
    public void onPlayerError() {
        listener.onAdError(adData, "player error", null);
    }
}
