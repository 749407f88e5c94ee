/*
 * Runs the interstitial show for one page off the calling thread; FineInterstitialAd.show starts
 * it on a new Thread.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

class FineInterstitialShowRunnable implements Runnable {

    final FineInterstitialAd owner;
    final String page;

    FineInterstitialShowRunnable(FineInterstitialAd owner, String page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        owner.interstitialAd.show(page);
    }
}
