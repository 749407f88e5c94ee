package com.applovin.nativeAds;

import android.content.Context;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): a native ad's texts and its
 * click target.
 */
public interface AppLovinNativeAd {
    String getTitle();

    String getDescriptionText();

    String getCtaText();

    void launchClickTarget(Context context);
}
