/*
 * Forwards taps on the native description view to sharedNativeAd.doClick, reading the static field
 * at tap time so the latest loaded ad gets the click.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeDescClickListener implements View.OnClickListener{

    final HeyzapNativeAd owner;

    NativeDescClickListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HeyzapNativeAd.sharedNativeAd.doClick(view);
    }
}
