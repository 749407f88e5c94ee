/*
 * Forwards taps on the native title view to sharedNativeAd.doClick, reading the static field at
 * tap time so the latest loaded ad gets the click.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeTitleClickListener implements View.OnClickListener{

    final HeyzapNativeAd owner;

    NativeTitleClickListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HeyzapNativeAd.sharedNativeAd.doClick(view);
    }
}
