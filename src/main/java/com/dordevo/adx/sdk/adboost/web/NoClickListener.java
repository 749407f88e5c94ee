/*
 * Handles the "no" choice. On the "exit" page, and only when AppContext.context is set, it logs
 * the click and broadcasts a no-clicked action. In every case it then dismisses the host.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.content.Intent;
import android.view.View;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

class NoClickListener implements View.OnClickListener {
    final InterstitialActivity host;

    NoClickListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Unlike ExitButtonListener, a null AppContext.context here also skips the log event. No
        // try/catch surrounds these calls, so an exception propagates and dismiss is never
        // reached.
        if ("exit".equals(this.host.page) && AppContext.context != null) {
            if (this.host.adData != null) {
                Logger2.logEvent(AdPlacement.adboostPlacement, this.host.getPlacement(), this.host.page, "click no==>" + this.host.adData.pkgname);
            } else {
                Logger2.logEvent(AdPlacement.adboostPlacement, this.host.getPlacement(), this.host.page, "click no");
            }
            // The action ends with uniqueId so receivers can tell ad instances apart.
            AppContext.context.sendBroadcast(new Intent(AppContext.context.getPackageName() + ".interstitial.no.clicked:" + this.host.uniqueId));
        }
        this.host.dismiss();
    }
}
