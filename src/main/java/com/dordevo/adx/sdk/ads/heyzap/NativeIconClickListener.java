/*
 * Forwards taps on the native icon view to sharedNativeAd.doClick, reading the static field at tap
 * time so the latest loaded ad gets the click.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeIconClickListener implements View.OnClickListener{

    final HeyzapNativeAd owner;

    NativeIconClickListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HeyzapNativeAd.sharedNativeAd.doClick(view);
    }
}
