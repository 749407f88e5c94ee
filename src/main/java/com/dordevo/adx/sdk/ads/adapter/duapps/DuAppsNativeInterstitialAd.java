package com.dordevo.adx.sdk.ads.adapter.duapps;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.duapps.ad.DuAd;

/**
 * DuApps native ad shown as an interstitial ("dunative").
 */
public final class DuAppsNativeInterstitialAd extends NativeInterstitialAd {

    private static DuAppsNativeInterstitialAd instance = new DuAppsNativeInterstitialAd();
    private DuAd ad;

    private DuAppsNativeInterstitialAd() {
    }

    public static DuAppsNativeInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "dunative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            ad = DuAppsAdEvents.load(this, DuAd.NATIVE);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    protected View createAdView() {
        if (!isReady()) {
            return null;
        }
        // The ad is used up once shown; the next preload loads another.
        View view = ad.getView();
        ad = null;
        return view;
    }
}
