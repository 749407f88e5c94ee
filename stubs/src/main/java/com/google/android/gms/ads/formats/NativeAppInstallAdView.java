package com.google.android.gms.ads.formats;

import android.content.Context;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the view of an
 * app-install native ad.
 */
public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }
}
