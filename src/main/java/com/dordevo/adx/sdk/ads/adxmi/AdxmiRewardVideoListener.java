/*
 * Passes the Adxmi video SDK's callbacks for one load on to the video ad's own listener, tagging
 * each with the holder's ad data. Loaded, show, close, reward and click events clear the ad's
 * loading flag before notifying. A failed load reports no-fill and then an error, and resets the
 * ad. The start event is only logged.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiVideoAd;
import com.adxmi.android.AdxmiVideoAdListener;
import com.adxmi.android.VideoReward;
import com.dordevo.adx.sdk.rule.Logger2;

class AdxmiRewardVideoListener implements AdxmiVideoAdListener
{
    final VideoAdHolder.VideoAdCallbackHolder holder;

    public void onVideoLoadFailed(AdxmiVideoAd adxmiVideoAd, AdError adError)
    {
        holder.videoAd.listener.onAdNoFound(holder.adData);
        // Only the numeric code is passed, as a string, and no exception goes with it.
        holder.videoAd.listener.onAdError(holder.adData, String.valueOf(adError.getCode()), null);
        // Reset runs after both failure notifications, so listeners see the ad's state from before
        // the reset.
        holder.videoAd.reset();
    }

    public void onVideoLoaded(AdxmiVideoAd adxmiVideoAd)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdLoadSucceeded(holder.adData, holder.videoAd);
    }

    public void onVideoShow(AdxmiVideoAd adxmiVideoAd)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdShow(holder.adData);
    }

    public void onVideoStarted(AdxmiVideoAd adxmiVideoAd)
    {
        // The start event changes no state and notifies no listener.
        Logger2.log("adxmi", "video", "adxmiVideoAd+Started ", adxmiVideoAd.toString());
    }

    public void onVideoClosed(AdxmiVideoAd adxmiVideoAd)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdClosed(holder.adData);
    }

    public void onVideoRewarded(AdxmiVideoAd adxmiVideoAd, VideoReward videoReward)
    {
        holder.videoAd.loading = false;
        // A reward is reported as the view ending and then as rewarded, in that order.
        holder.videoAd.listener.onAdViewEnd(holder.adData);
        holder.videoAd.listener.onRewarded(holder.adData);
    }

    public void onVideoClick(AdxmiVideoAd adxmiVideoAd)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdClicked(holder.adData);
    }

    AdxmiRewardVideoListener(VideoAdHolder.VideoAdCallbackHolder holder)
    {
        this.holder = holder;
    }
}
