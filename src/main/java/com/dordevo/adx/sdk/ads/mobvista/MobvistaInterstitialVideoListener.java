/*
 * Maps Mobvista interstitial video events onto the owning MobvistaInterstitialVideoAd's ready and
 * loading flags. Each event is forwarded to its adListener with the owner's adData. A load failure
 * reports no fill and hands off to retryLoad without clearing loading. Success, show, show
 * failure, close and click all clear loading. After any event other than success, isReady is false
 * until the next successful load.
 */
package com.dordevo.adx.sdk.ads.mobvista;

import com.mobvista.msdk.interstitialvideo.out.InterstitialVideoListenr;

class MobvistaInterstitialVideoListener implements InterstitialVideoListenr {

    final MobvistaInterstitialVideoAd owner;

    MobvistaInterstitialVideoListener(MobvistaInterstitialVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoLoadSuccess(String unitId) {
        owner.ready = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.adData, MobvistaInterstitialVideoAd.getInstance());
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        owner.ready = false;
        owner.adListener.onAdNoFound(owner.adData);
        owner.retryLoad();
    }

    @Override
    public void onAdShow() {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdShow(owner.adData);
    }

    @Override
    public void onShowFail(String errorMsg) {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.adData, errorMsg, null);
    }

    @Override
    public void onAdClose(boolean isComplete) {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdClosed(owner.adData);
    }

    @Override
    public void onVideoAdClicked(String unitId) {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdClicked(owner.adData);
    }
}
