/*
 * Handles a click on the exit control. On the "exit" page it logs the click, naming the ad's
 * package when adData is set, and broadcasts an exit-clicked action. On every page it then
 * dismisses the host.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.content.Intent;
import android.view.View;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

class ExitButtonListener implements View.OnClickListener {
    final InterstitialActivity host;

    ExitButtonListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            if ("exit".equals(this.host.page)) {
                if (this.host.adData != null) {
                    Logger2.logEvent(AdPlacement.adboostPlacement, this.host.getPlacement(), this.host.page, "click exit==>" + this.host.adData.pkgname);
                } else {
                    Logger2.logEvent(AdPlacement.adboostPlacement, this.host.getPlacement(), this.host.page, "click exit");
                }
                if (AppContext.context != null) {
                    // The action is the app package plus ".interstitial.exit.clicked:" plus the
                    // host's uniqueId, so it matches only receivers registered for this instance.
                    // No broadcast is sent without AppContext.context.
                    AppContext.context.sendBroadcast(new Intent(AppContext.context.getPackageName() + ".interstitial.exit.clicked:" + this.host.uniqueId));
                }
            }
            this.host.dismiss();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
