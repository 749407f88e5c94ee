/*
 * Forwards taps on the native media image to sharedNativeAd.doClick, reading the static field at
 * tap time so the most recently loaded ad gets the click.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeMediaClickListener implements  View.OnClickListener{

    final HeyzapNativeAd owner;

    NativeMediaClickListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HeyzapNativeAd.sharedNativeAd.doClick(view);
    }
}
