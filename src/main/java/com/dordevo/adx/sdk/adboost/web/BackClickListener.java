/*
 * Click listener that closes the interstitial by calling host.dismiss() for whichever view it is
 * attached to.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    BackClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.host.dismiss();
    }
}
