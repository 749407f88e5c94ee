package com.dordevo.adx.sdk.ads.adapter.inneractive;

import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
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
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        String[] ids = adData == null || adData.adId == null ? new String[0] : adData.adId.split("_");
        if (canLoad() && ids.length == 2) {
            if (spot != null) {
                spot.destroy();
            }
            spot = InneractiveAdSpotManager.get().createSpot();
            controller = new InneractiveFullscreenUnitController();
            InneractiveFullscreenVideoContentController content = new InneractiveFullscreenVideoContentController();
            content.setEventsListener(this);
            controller.addContentController(content);
            controller.setEventsListener(this);
            spot.addUnitController(controller);
            spot.setRequestListener(this);
            listener.onAdStartLoad(adData);
            spot.requestAd(new InneractiveAdRequest(ids[1]));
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
        }
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        loading = false;
        loaded = true;
        listener.onAdLoadSucceeded(adData, this);
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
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
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        loaded = false;
        listener.onAdClosed(adData);
    }

    @Override
    public void onProgress(int position, int duration) {
    }

    @Override
    public void onCompleted() {
        listener.onAdViewEnd(adData);
        listener.onRewarded(adData);
    }

    @Override
    public void onPlayerError() {
        listener.onAdError(adData, "player error", null);
    }
}
