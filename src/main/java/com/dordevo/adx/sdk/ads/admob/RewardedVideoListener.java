/*
 * Carries rewarded video events for one RewardedVideoHolder to the video adapter's listener,
 * passing that holder's adData. A successful load sets loaded and clears loading, and a close
 * clears loaded so showAd will not replay the same ad. Leaving the app is reported as a click, the
 * start of playback as a show, and a reward as onRewarded; the opened event is ignored.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedVideoListener implements RewardedVideoAdListener {
    final AdMobVideoAdapter.RewardedVideoHolder holder;

    RewardedVideoListener(AdMobVideoAdapter.RewardedVideoHolder rewardedVideoHolder) {
        this.holder = rewardedVideoHolder;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        holder.adapter.listener.onAdClicked(holder.adData);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errCode) {
        // The error code goes out as text with no exception, and reset then clears loading.
        holder.adapter.listener.onAdError(holder.adData, String.valueOf(errCode), null);
        holder.adapter.reset();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        holder.loaded = true;
        holder.adapter.loading = false;
        // Success names the singleton rather than holder.adapter; both are the same object, since
        // the adapter's constructor is private.
        holder.adapter.listener.onAdLoadSucceeded(holder.adData, AdMobVideoAdapter.getInstance());
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        holder.adapter.listener.onRewarded(holder.adData);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        holder.loaded = false;
        holder.adapter.listener.onAdClosed(holder.adData);
    }

    @Override
    public void onRewardedVideoStarted() {
        holder.adapter.listener.onAdShow(holder.adData);
    }
}
