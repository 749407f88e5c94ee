/*
 * Click listener whose click calls host.skipAd(); it reads no host state of its own before making
 * that call.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    NextClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.host.skipAd();
    }
}
