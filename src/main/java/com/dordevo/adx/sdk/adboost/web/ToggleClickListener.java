package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

import com.dordevo.adx.sdk.plugin.GdprManager;

/**
 * Click listener that posts a ToggleRunnable to GdprManager.handler instead of acting inside
 * onClick, so the work runs when that handler processes the message.
 */
class ToggleClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    ToggleClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GdprManager.handler.post(new ToggleRunnable(this));
    }
}
