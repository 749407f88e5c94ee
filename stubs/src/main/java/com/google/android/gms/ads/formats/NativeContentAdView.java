package com.google.android.gms.ads.formats;

import android.content.Context;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the view of a content
 * native ad.
 */
public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }
}
