package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.model.AdBase;

/**
 * The host's listener of ad events (AdsAgent.setAdListener). The ad names the network and the
 * type; an AdInfo also carries the page.
 */
public interface AdListener2 {

    void onAdLoaded(AdBase ad);

    void onAdShow(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdClosed(AdBase ad);

    void onRewarded(AdBase ad);

    void onAdError(AdBase ad, String msg);
}
