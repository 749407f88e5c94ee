package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): an app-install native
 * ad.
 */
public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(String adUnitId, AdListener listener, boolean nonPersonalised) {
        super(adUnitId, listener, nonPersonalised);
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
