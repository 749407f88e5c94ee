package com.dordevo.adx.sdk.ads.adapter.avocarrot;

import android.view.View;

import com.avocarrot.sdk.AvocarrotAd;
import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Avocarrot native ad shown as an interstitial ("avonative").
 */
public final class AvocarrotNativeInterstitialAd extends NativeInterstitialAd {

    private static AvocarrotNativeInterstitialAd instance = new AvocarrotNativeInterstitialAd();
    private AvocarrotAd ad;

    private AvocarrotNativeInterstitialAd() {
    }

    public static AvocarrotNativeInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "avonative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            ad = AvocarrotAdEvents.load(this, AvocarrotAd.NATIVE);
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
