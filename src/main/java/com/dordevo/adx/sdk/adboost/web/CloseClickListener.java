/*
 * Click listener that calls host.dismiss() on each click, exactly as BackClickListener does, so
 * the two give a view the same behaviour.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    CloseClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.host.dismiss();
    }
}
