/*
 * Click listener that passes every click to host.showEndCard(), the same call EndedVideoRunnable
 * and RetryLoadRunnable make.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class CloseAdListener implements View.OnClickListener {
    final InterstitialActivity host;

    CloseAdListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.host.showEndCard();
    }
}
