/*
 * Builds count numbered ads locally, none if count is below one, where the SDK fetches them from
 * its server; precaching reports success without downloading anything.
 */
package com.applovin.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): loads a batch of native ads
 * with plain texts and caches their (absent) resources; the stand-in has no click target to open.
 */
public class AppLovinNativeAdService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<AppLovinNativeAd> ads = new ArrayList<AppLovinNativeAd>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new StandInAd(i));
                }
                listener.onNativeAdsLoaded(ads);
            }
        });
    }

    public void precacheResources(final AppLovinNativeAd ad, final AppLovinNativeAdPrecacheListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdImagesPrecached(ad);
                listener.onNativeAdVideoPreceached(ad);
            }
        });
    }

    private static final class StandInAd implements AppLovinNativeAd {
        private final int number;

        StandInAd(int number) {
            this.number = number;
        }

        @Override
        public String getTitle() {
            return "Test ad " + number;
        }

        @Override
        public String getDescriptionText() {
            return "Native ad " + number + " of the batch";
        }

        @Override
        public String getCtaText() {
            return "Install";
        }

        @Override
        public void launchClickTarget(Context context) {
        }
    }
}
