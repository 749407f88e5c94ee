/*
 * Closes the interstitial through host.dismiss(), but skips the call when the host activity is
 * null or already finishing; any exception is logged rather than thrown.
 */
package com.dordevo.adx.sdk.adboost.web;

import com.dordevo.adx.sdk.rule.Logger2;

class AutoCloseRunnable implements Runnable {
    final InterstitialActivity host;

    AutoCloseRunnable(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.host.hostActivity == null || this.host.hostActivity.isFinishing()) {
                return;
            }
            this.host.dismiss();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
