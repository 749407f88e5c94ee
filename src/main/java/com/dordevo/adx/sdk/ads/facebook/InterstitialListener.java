/*
 * Turns Facebook interstitial events into the owning adapter's flags, listener calls and bid
 * notices. A load sets ready and clears loading, and an impression sends the win notice and clears
 * ready. Dismissal clears both flags, zeroes the price and destroys the ad. An error clears ready,
 * sends the loss notice, reports no-fill and the error code, then calls reset.
 */
package com.dordevo.adx.sdk.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dordevo.adx.sdk.rule.Logger2;

class InterstitialListener implements InterstitialAdListener {

	final FacebookBiddingInterstitial.InterstitialHolder holder;

	InterstitialListener(FacebookBiddingInterstitial.InterstitialHolder holder)
    {
        this.holder = holder;
    }

    @Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		holder.owner().ready = false;
		holder.owner().loading = false;
		holder.bidPrice = 0;
		holder.owner().listener.onAdClosed(holder.adData);
		if(holder.interstitialAd != null){
			holder.interstitialAd.destroy();
			// Nulling the ad keeps showInterstitial and destroy from using the dismissed instance
			// until preload makes a new one.
			holder.interstitialAd = null;
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		holder.owner().ready = false;
		if (holder.lossNoticeUrl != null) {
			// The ${AUCTION_LOSS} placeholder is replaced in the stored URL itself, before the
			// reporter thread reads it.
			holder.lossNoticeUrl = holder.lossNoticeUrl.replace("${AUCTION_LOSS}", "102");
			holder.reportBid("failed");
		}else{
			Logger2.log("FbiddingInterstitial", "createListener", holder.adData.name, "interstitial", holder.adData.page, "lurl is empty!");
		}
		holder.owner().listener.onAdNoFound(holder.adData);
		holder.owner().listener.onAdError(holder.adData, ""+adError.getErrorCode(), null);
		holder.owner().reset();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		holder.owner().ready = true;
		holder.owner().loading = false;
		holder.owner().listener.onAdLoadSucceeded(holder.adData, FacebookBiddingInterstitial.getInstance());
	}

	@Override
	public void onAdClicked(Ad ad) {
		holder.owner().listener.onAdClicked(holder.adData);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		if (holder.winNoticeUrl != null) {
			holder.reportBid("success");
		}else{
			Logger2.log("FbiddingInterstitial", "createListener", holder.adData.name, "interstitial", holder.adData.page, "nurl is empty!");
		}
		holder.owner().ready = false;
		holder.owner().listener.onAdShow(holder.adData);
	}

}
