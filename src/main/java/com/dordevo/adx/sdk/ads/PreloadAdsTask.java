package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.List;
import java.util.Map;

/**
 * Loads every configured unit of one ad type whose network is registered and allowed, starting
 * its SDK first, then the house ad of that type.
 */
final class PreloadAdsTask implements Runnable {

    final String adType;

    PreloadAdsTask(String adType) {
        this.adType = adType;
    }

    public void run() {
        try {
            Map<String, ? extends AdSource> ads = "interstitial".equals(adType) ? AdNetworkManager.interstitialAds
                    : "native".equals(adType) ? AdNetworkManager.nativeAds
                    : "banner".equals(adType) ? AdNetworkManager.bannerAds : AdNetworkManager.videoAds;
            List<AdData> adDataList = AdStrategy.getInstance().adDataMap.get(adType);
            if (adDataList != null) {
                for (AdData adData : adDataList) {
                    AdSource ad = ads.get(adData.name);
                    // A ready ad is kept: loading again would drop it.
                    if (ad != null && AdNetworkManager.isAdAllowed(adData.name) && !ad.isReady()) {
                        // The SDK start reads the unit about to load (IronSource's app key is in its
                        // id); a running load keeps its own, as loadAd does.
                        if (!ad.loading) {
                            ad.adData = adData;
                        }
                        AdNetworkManager.initSdkForAd(ad);
                        ad.loadAd(adData);
                    }
                }
            }
            AdNetworkManager.loadFineAd(adType);
        } catch (Exception e) {
            Logger2.logError("preload " + adType + " error!", e);
        }
    }
}
