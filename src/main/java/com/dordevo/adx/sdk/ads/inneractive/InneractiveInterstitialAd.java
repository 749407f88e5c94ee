/*
 * Adapts Inneractive fullscreen ads to BaseInterstitialAd through one shared instance. loadAd
 * initializes the SDK if needed and takes the spot id from the ad id. The first time, or after
 * onDestroy, it builds a spot with a fullscreen unit controller, a video content controller and
 * the interstitial listeners, then requests an ad. InterstitialRequestListener sets loaded and
 * loading on the result. show displays the ad only while the spot reports ready, and the events
 * listener reports impression, click and dismissal.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;

public class InneractiveInterstitialAd extends BaseInterstitialAd {
    private static InneractiveInterstitialAd instance = new InneractiveInterstitialAd();

    private InneractiveInterstitialAd() {
    }

    public static InneractiveInterstitialAd getInstance() {
        return instance;
    }

    private InneractiveAdSpot spot;
    /**
     * One events listener is created with the instance and attached to every spot built later.
     */
    private InneractiveFullscreenAdEventsListener eventsListener = new InterstitialEventsListener(this);

    @Override
    public void loadAd(AdData adData) {
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInitializer.init();
        }
        // A load in flight is not restarted unless adData is null.
        if (loading && adData != null) return;
        super.loadAd(adData);
        if (!canLoad()) return;
        // the Inneractive spot id follows the underscore in the ad id
        String[] adIds = this.adData.adId.split("_");
        String innerActiveID = "";
        // "ia_777" yields spot id "777"; an id that does not split into exactly two parts ends the
        // load silently, with no log and no listener call.
        if (adIds != null && adIds.length == 2) {
            innerActiveID = adIds[1];
        }
        if (!TextUtils.isEmpty(innerActiveID)) {
            try {
                // The spot and its controllers are reused across loads until onDestroy clears
                // spot.
                if (spot == null) {
                    spot = InneractiveAdSpotManager.get().createSpot();
                    InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
                    InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
                    videoController.setEventsListener(createVideoListener());
                    unitController.addContentController(videoController);
                    unitController.setEventsListener(eventsListener);
                    spot.addUnitController(unitController);
                    spot.setRequestListener(new InterstitialRequestListener(this));
                }
                InneractiveAdRequest adRequest = new InneractiveAdRequest(innerActiveID);
                Logger2.log("InnerActiveInterstitial", "loadAd", getPlatformName(), "interstitial", null, "adId：" + innerActiveID);
                spot.requestAd(adRequest);
            } catch (Exception e) {
                // Clearing loading here keeps a later loadAd from being stopped by the in-flight
                // check.
                loading = false;
                adListener.onAdError(this.adData, "initAd error!", e);
            }
        }
    }

    private VideoContentListener createVideoListener() {
        return new InterstitialVideoListener(this);
    }

    @Override
    public void show(String page) {
        // Showing requires the spot to report ready. loaded is cleared before the show call, so
        // isReady is false from that point.
        if (spot != null && spot.isReady()) {
            loaded = false;
            // The cast relies on the selected controller being the fullscreen one added in loadAd,
            // the only controller attached to this spot.
            InneractiveFullscreenUnitController unitController = (InneractiveFullscreenUnitController) spot.getSelectedUnitController();
            // The ad is shown on the activity held by GdprManager.
            unitController.show(GdprManager.activity);
        } else {
            Logger2.log("InnerActiveInterstitial", "showInterstitial", getPlatformName(), "interstitial", null, "show failed!");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (spot != null) {
            spot.destroy();
            // Clearing spot makes the next loadAd create a new spot and new controllers.
            spot = null;
        }
        super.onDestroy(activity);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getPlatformName() {
        return "inneractive";
    }
}
