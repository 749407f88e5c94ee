package com.dordevo.adx.sdk.ads.adapter.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * AppLovin banner ("applovin"), of the zone in the ad id.
 */
public final class AppLovinBannerAd extends BaseBannerAd {

    private static AppLovinBannerAd instance = new AppLovinBannerAd();
    private AppLovinAdEvents events;
    private AppLovinAdView view;

    private AppLovinBannerAd() {
    }

    public static AppLovinBannerAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "applovin";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            events = AppLovinAdEvents.load(this);
        }
    }

    @Override
    public boolean isReady() {
        return events != null && events.ad != null;
    }

    @Override
    public View getView() {
        if (!isReady()) {
            return null;
        }
        if (view == null) {
            view = new AppLovinAdView(AppContext.context);
        }
        view.setAdClickListener(events);
        view.renderAd(events.ad);
        return view;
    }
}
