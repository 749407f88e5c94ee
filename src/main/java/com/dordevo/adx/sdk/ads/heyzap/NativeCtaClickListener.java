/*
 * Forwards taps on the native call-to-action view to sharedNativeAd.doClick, reading the static
 * field at tap time so the latest loaded ad gets the click.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeCtaClickListener implements View.OnClickListener{

    final HeyzapNativeAd owner;

    NativeCtaClickListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HeyzapNativeAd.sharedNativeAd.doClick(view);
    }
}
