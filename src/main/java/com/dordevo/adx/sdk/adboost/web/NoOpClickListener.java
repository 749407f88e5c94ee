/*
 * Click listener with an empty onClick: attaching it makes a view clickable while leaving the host
 * unchanged.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    NoOpClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
