package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

/**
 * Routes clicks anywhere on the ad root view to the owner's handleClick.
 */
class NativeRootClickListener2 implements View.OnClickListener {
    final NativeAdView2 owner;

    NativeRootClickListener2(NativeAdView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick();
    }
}
