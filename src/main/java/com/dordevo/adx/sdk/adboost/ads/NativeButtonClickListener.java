package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

/**
 * Routes clicks on the action button to the owner's handleClick.
 */
class NativeButtonClickListener implements View.OnClickListener {
    final NativeAdView2 owner;

    NativeButtonClickListener(NativeAdView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick();
    }
}
