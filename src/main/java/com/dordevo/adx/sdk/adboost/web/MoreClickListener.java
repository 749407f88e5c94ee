/*
 * Click listener that calls host.advance() on every click, identical in effect to ExitListener and
 * reading no host state first.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    MoreClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.host.advance();
    }
}
