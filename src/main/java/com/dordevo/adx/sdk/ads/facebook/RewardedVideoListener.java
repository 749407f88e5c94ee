package com.dordevo.adx.sdk.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Forwards Facebook rewarded video events to the owning adapter's listener, always with the
 * owner's adData. Every event except onError clears the owner's loading flag.
 */
class RewardedVideoListener implements RewardedVideoAdListener{

	final FacebookRewardedVideo.RewardedVideoHolder holder;

    RewardedVideoListener(FacebookRewardedVideo.RewardedVideoHolder holder)
    {
        this.holder = holder;
    }
    
    public void onRewardedVideoCompleted() {
		holder.owner().loading = false;
		// View end is reported before the reward.
		holder.owner().listener.onAdViewEnd(holder.owner().adData);
		holder.owner().listener.onRewarded(holder.owner().adData);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		holder.owner().loading = false;
		holder.owner().listener.onAdShow(holder.owner().adData);
	}

	@Override
	public void onRewardedVideoClosed() {
		holder.owner().loading = false;
		holder.owner().listener.onAdClosed(holder.owner().adData);
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Order on error: no-fill, then the numeric error code as text, then reset. This
		// path does not touch loading itself.
		holder.owner().listener.onAdNoFound(holder.owner().adData);
		holder.owner().listener.onAdError(holder.owner().adData, String.valueOf(adError.getErrorCode()), null);
		holder.owner().reset();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		holder.owner().loading = false;
		holder.owner().listener.onAdLoadSucceeded(holder.owner().adData, FacebookRewardedVideo.getInstance());
	}

	@Override
	public void onAdClicked(Ad ad) {
		holder.owner().loading = false;
		holder.owner().listener.onAdClicked(holder.owner().adData);
	}
	
}
