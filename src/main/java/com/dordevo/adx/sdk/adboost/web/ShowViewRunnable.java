/*
 * Makes the host's closeView visible. Unlike ToggleRunnable it has no null check, so closeView
 * must be set before this runs.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final InterstitialActivity host;

    ShowViewRunnable(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.closeView.setVisibility(View.VISIBLE);
    }
}
