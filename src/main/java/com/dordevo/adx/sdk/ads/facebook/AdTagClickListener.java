package com.dordevo.adx.sdk.ads.facebook;

import android.view.View;

/**
 * Does nothing. Attaching it makes the banner's "Ad" tag take its own taps, so they never count as
 * an ad click.
 */
class AdTagClickListener implements View.OnClickListener {
    final FacebookNativeAd owner;

    AdTagClickListener(FacebookNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
