package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the frame a native ad is
 * bound to; a tap on its call-to-action view opens the ad and leaves the app.
 */
abstract class NativeAdView extends FrameLayout {
    private NativeAd ad;

    NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        this.ad = ad;
    }

    public void setCallToActionView(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.listener.onAdOpened();
                    ad.listener.onAdLeftApplication();
                }
            }
        });
    }
}
