/*
 * Maps Mobvista reward video events onto the owning MobvistaRewardVideoAd's ready and loading
 * flags and forwards them to adListener with the owner's adData. Load success sets ready; show,
 * show failure, close and click clear it. Every event except load failure clears loading. A load
 * failure reports no fill and calls retryLoad.
 */
package com.dordevo.adx.sdk.ads.mobvista;

import com.mobvista.msdk.out.RewardVideoListener;

class MobvistaRewardVideoListener implements RewardVideoListener {

    final MobvistaRewardVideoAd owner;

    MobvistaRewardVideoListener(MobvistaRewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoLoadSuccess(String unitId) {
        owner.ready = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.adData, MobvistaRewardVideoAd.getInstance());
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        owner.ready = false;
        owner.adListener.onAdNoFound(owner.adData);
        owner.retryLoad();
    }

    @Override
    public void onShowFail(String errorMsg) {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.adData, errorMsg, null);
    }

    @Override
    public void onAdShow() {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClose(boolean isComplete, String rewardName, float rewardAmount) {
        // Close is reported first, so for a completed video onRewarded always comes after
        // onAdClosed.
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdClosed(owner.adData);
        // Only a video watched to the end is rewarded.
        if (isComplete) {
            owner.adListener.onRewarded(owner.adData);
        }
    }

    @Override
    public void onVideoAdClicked(String unitId) {
        owner.ready = false;
        owner.loading = false;
        owner.adListener.onAdClicked(owner.adData);
    }
}
