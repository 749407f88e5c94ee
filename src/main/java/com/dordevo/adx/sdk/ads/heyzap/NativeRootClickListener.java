/*
 * Handles taps on the native layout's root view, passing them to sharedNativeAd.doClick only when
 * it was built with clickable true. When clickable is false, the tap is consumed and nothing is
 * reported.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

class NativeRootClickListener implements View.OnClickListener{

    final HeyzapNativeAd owner;
    final Boolean clickable;

    NativeRootClickListener(HeyzapNativeAd owner,Boolean clickable){
        this.owner = owner;
        this.clickable = clickable;
    }

    @Override
    public void onClick(View view) {
        if(clickable){
            HeyzapNativeAd.sharedNativeAd.doClick(view);
        }
    }
}
