package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): a content native ad.
 */
public class NativeContentAd extends NativeAd {
    public NativeContentAd(String adUnitId, AdListener listener, boolean nonPersonalised) {
        super(adUnitId, listener, nonPersonalised);
    }

    public Image getLogo() {
        return icon;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
