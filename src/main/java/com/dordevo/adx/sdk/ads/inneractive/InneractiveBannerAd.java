/*
 * Adapts the Inneractive SDK's banner ads to BaseBannerAd through one shared instance. loadAd
 * initializes the SDK if needed and takes the spot id from the ad id. Whenever no spot exists and
 * an activity is available, it builds a sized LinearLayout, a view unit controller with a
 * BannerEventsListener, and a spot with a BannerRequestListener. It then requests an ad on that
 * spot. The listeners write loaded and loading back into this object and call adListener. getView
 * binds the controller to the layout, so it depends on a loadAd that built them, and onDestroy
 * drops the spot so the next loadAd rebuilds everything.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.rule.Logger2;

public class InneractiveBannerAd extends BaseBannerAd {
    /**
     * Created eagerly; with the private constructor this is the only instance, and the request
     * listener hands it to onAdLoadSucceeded.
     */
    private static InneractiveBannerAd instance = new InneractiveBannerAd();

    public static InneractiveBannerAd getInstance() {
        return instance;
    }

    private InneractiveBannerAd() {

    }

    private InneractiveAdViewUnitController unitController;
    /**
     * Package-visible so BannerRequestListener can compare the responding spot against it; null
     * until first built and again after onDestroy.
     */
    InneractiveAdSpot spot;
    private LinearLayout bannerLayout;
    private InneractiveAdRequest adRequest;

    @Override
    public void loadAd(AdData adData) {
        // Initialization is retried on each load until the SDK reports it done; a failed init does
        // not stop the rest of loadAd.
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInitializer.init();
        }
        // A load already in flight is not restarted, but a null adData passes this check.
        if (loading && adData != null) return;
        super.loadAd(adData);
        if (!canLoad()) return;
        // the Inneractive spot id follows the underscore in the ad id
        String[] adIds = this.adData.adId.split("_");
        String innerActiveID = "";
        // Only an id that splits into exactly two parts is used: "ia_12345" gives spot id "12345",
        // while "12345" or "a_b_c" leaves it empty and the load ends after logging.
        if (adIds != null && adIds.length == 2) {
            innerActiveID = adIds[1];
        }
        if (TextUtils.isEmpty(innerActiveID)) {
            Logger2.log("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "innerActive spotid is null");
            return;
        }
        adRequest = new InneractiveAdRequest(innerActiveID);
        Logger2.log("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "innerActive Banner init spotId: " + innerActiveID);

        // The layout, controller and spot are built once and reused by later loads; with no
        // activity they are not built, and with no spot the request below is skipped with a log.
        if (spot == null && GdprManager.activity != null) {
            bannerLayout = new LinearLayout(GdprManager.activity);
            bannerLayout.setGravity(Gravity.CENTER);
            bannerLayout.setBackgroundResource(android.R.color.transparent);
            // bannerMode 0 fixes 320x50 dp scaled by AdSize.density, so density 2.0 gives 640x100
            // px. Otherwise the width fills the parent and the height is 90 dp for the 728 unit,
            // or 50 dp for any other unit.
            if (AdControls.getInstance().bannerMode == 0) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (320f * AdSize.density), (int) (50f * AdSize.density));
                bannerLayout.setLayoutParams(layoutParams);
            } else {
                if (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90f * AdSize.density));
                    bannerLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50f * AdSize.density));
                    bannerLayout.setLayoutParams(layoutParams);
                }
            }
            unitController = new InneractiveAdViewUnitController();
            // Both listeners hold this object and write loaded and loading directly on it.
            unitController.setEventsListener(createEventsListener());
            spot = InneractiveAdSpotManager.get().createSpot();
            spot.addUnitController(unitController);
            spot.setRequestListener(createRequestListener());
        }
        Logger2.log("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "inneractive Banner loadAd start");
        try {
            // adRequest was just assigned above, so this effectively checks that a spot exists.
            if (spot != null && adRequest != null) {
                spot.requestAd(adRequest);
                // onAdStartLoad is reported only after requestAd returns without throwing.
                adListener.onAdStartLoad(this.adData);
            } else {
                Logger2.log("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "inneractive Banner loadAd error params empty");
            }
        } catch (Exception e) {
            // An exception from requestAd or onAdStartLoad is reported through onAdError with the
            // message text shown.
            adListener.onAdError(this.adData, "destroy error!", e);
        }
    }

    private InneractiveAdSpot.RequestListener createRequestListener() {
        return new BannerRequestListener(this);
    }

    private InneractiveAdViewEventsListener createEventsListener() {
        return new BannerEventsListener(this);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (spot != null) {
            // Clearing spot makes the next loadAd build a fresh layout, controller and spot,
            // because the build step checks spot == null.
            spot.destroy();
            spot = null;
        }
        super.onDestroy(activity);
    }

    @Override
    public boolean isReady() {
        // loaded is set true only by BannerRequestListener, on a fill for the current spot.
        return loaded;
    }

    @Override
    public View getView() {
        // The controller is bound to the layout on every call, and the same layout object is
        // returned each time.
        unitController.bindView(bannerLayout);
        return bannerLayout;
    }

    @Override
    public String getPlatformName() {
        return "inneractive";
    }
}
