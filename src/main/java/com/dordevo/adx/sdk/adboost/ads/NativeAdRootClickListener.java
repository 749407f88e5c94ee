/*
 * Forwards taps on the native ad's root view to NativeAd.handleClick.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class NativeAdRootClickListener implements View.OnClickListener {
    final NativeAd owner;

    NativeAdRootClickListener(NativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick();
    }
}
