/*
 * Passes bid results to an interstitial holder. A response first stores the payload and placement
 * id that loadInterstitial later uses, then hands the raw data to handleBidResponse; an error
 * clears the owner's loading and ready flags and reports to its listener.
 */
package com.dordevo.adx.sdk.ads.facebook;

class BidResponseCallback implements BidRequester.BidCallback {
	final FacebookBiddingInterstitial.InterstitialHolder holder;

	BidResponseCallback(FacebookBiddingInterstitial.InterstitialHolder holder) {
		this.holder = holder;
	}

        @Override
        public void onBidResponse(String payload, String placementId, String responseData) {
            holder.bidPayload = payload;
            holder.placementId = placementId;
            holder.handleBidResponse(responseData);
        }

        @Override
        public void onBidError(Exception e) {
            holder.owner().loading = false;
            holder.owner().ready = false;
            holder.owner().listener.onAdError(holder.adData, "facebook bidding handleException", e);
        }
    }
