/*
 * Adapts Inneractive in-place ads to BaseAdapter, placing the ad inside a host container. Each
 * loadAd with a usable spot id builds a new view unit controller with a video content controller,
 * a new spot and an inflated layout, then requests an ad. NativeRequestListener sets loaded and
 * loading on the result. show binds the controller to the inner LinearLayout, puts the inflated
 * group into container and reports the show itself, because NativeEventsListener ignores
 * impressions.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

public class InneractiveNativeAd extends BaseAdapter {
    private static InneractiveNativeAd instance = new InneractiveNativeAd();

    private InneractiveNativeAd() {
    }

    public static InneractiveNativeAd getInstance() {
        return instance;
    }

    private InneractiveAdViewUnitController unitController;
    private InneractiveAdSpot spot;
    /**
     * Both listener objects are created once with the instance and attached to every spot built in
     * loadAd.
     */
    private InneractiveAdSpot.RequestListener requestListener = new NativeRequestListener(this);
    private InneractiveAdViewEventsListener eventsListener = new NativeEventsListener(this);
    private ViewGroup viewGroup;
    private LinearLayout adLayout;

    @Override
    public void loadAd(AdData adData) {
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInitializer.init();
        }
        if (loading && adData != null) return;
        super.loadAd(adData);
        if (!canLoad()) return;
        // the Inneractive spot id follows the underscore in the ad id
        String[] adIds = this.adData.adId.split("_");
        String innerActiveID = "";
        if (adIds != null && adIds.length == 2) {
            innerActiveID = adIds[1];
        }
        // Unlike the banner and interstitial adapters, nothing is reused: each load replaces the
        // controller, spot and views, and an empty spot id ends the load with no log.
        if (!TextUtils.isEmpty(innerActiveID)) {
            unitController = new InneractiveAdViewUnitController();
            unitController.setEventsListener(eventsListener);
            InneractiveAdViewVideoContentController videoController = new InneractiveAdViewVideoContentController();
            videoController.setEventsListener(new NativeVideoListener(this));
            unitController.addContentController(videoController);
            spot = InneractiveAdSpotManager.get().createSpot();
            spot.addUnitController(unitController);
            spot.setRequestListener(requestListener);


            // Inflated with a null parent, so the root's XML layout attributes are not applied as
            // layout params until container.addView adds it.
            viewGroup = (ViewGroup) ((LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.dordevo_native_ia, null);
            viewGroup.setBackgroundResource(android.R.color.transparent);

            // The ad is bound to this inner layout, while the whole inflated group is what gets
            // added to container.
            adLayout = (LinearLayout) viewGroup.findViewById(R.id.inneractive_ad_layout);
            adLayout.setGravity(Gravity.CENTER);

            InneractiveAdRequest adRequest = new InneractiveAdRequest(innerActiveID);

            Logger2.log("InnerActiveNative", "loadAd", "inneractive", "native", null, "adId：" + innerActiveID);
            spot.requestAd(adRequest);
        }
    }

    @Override
    public void show(String page) {
        // Showing needs a host container, a built layout and a spot the SDK reports ready;
        // otherwise the call does nothing.
        if (container != null && adLayout != null && spot.isReady()) {
            adData.page = page;
            // Existing views are removed first so the container holds only this ad.
            container.removeAllViews();
            unitController.bindView(adLayout);
            container.addView(viewGroup);
            // loaded is cleared once shown, so isReady stays false until the next successful load.
            loaded = false;
            // The show is reported here because NativeEventsListener does nothing on impression.
            adListener.onAdShow(adData);
        }

    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (spot != null) {
            // spot is not set to null here; the next loadAd replaces it.
            spot.destroy();
        }

        super.onDestroy(activity);
    }

    @Override
    public String getPlatformName() {
        return "inneractive";
    }
}
