/*
 * Calls host.showEndCard() only while videoReady is false, that is, only if
 * YouTubeStateListener.onReady has not yet run when this runnable executes.
 */
package com.dordevo.adx.sdk.adboost.web;

class RetryLoadRunnable implements Runnable {
    final InterstitialActivity host;

    RetryLoadRunnable(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.host.videoReady) {
            return;
        }
        this.host.showEndCard();
    }
}
