/*
 * Forwards taps on the native ad's action button to NativeAd.handleClick.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class NativeButtonClickListener implements View.OnClickListener {
    final NativeAd owner;

    NativeButtonClickListener(NativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick();
    }
}
