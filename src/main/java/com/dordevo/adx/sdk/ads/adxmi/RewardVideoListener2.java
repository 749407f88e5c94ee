package com.dordevo.adx.sdk.ads.adxmi;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiVideoAd;
import com.adxmi.android.AdxmiVideoAdListener;
import com.adxmi.android.VideoReward;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Forwards video events to the holder's listener. Every event except load failure and start clears
 * the loading flag.
 */
class RewardVideoListener2 implements AdxmiVideoAdListener
{
    final VideoAdHolder.VideoAdCallbackHolder holder;

    /**
     * No-fill is reported before the error, which carries only the numeric code. The reset comes
     * last so a later load can start.
     */
    public void onVideoLoadFailed(AdxmiVideoAd adxmivideoad, AdError aderror)
    {
        holder.videoAd.listener.onAdNoFound(holder.adData);
        holder.videoAd.listener.onAdError(holder.adData, String.valueOf(aderror.getCode()), null);
        holder.videoAd.reset();
    }

    public void onVideoLoaded(AdxmiVideoAd adxmivideoad)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdLoadSucceeded(holder.adData, holder.videoAd);
    }

    public void onVideoShow(AdxmiVideoAd adxmivideoad)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdShow(holder.adData);
    }

    public void onVideoStarted(AdxmiVideoAd adxmivideoad)
    {
        Logger2.log("adxmi", "video", "adxmiVideoAd+Started ", adxmivideoad.toString());
    }

    public void onVideoClosed(AdxmiVideoAd adxmivideoad)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdClosed(holder.adData);
    }

    /**
     * A reward also counts as the end of viewing, so onAdViewEnd always comes before onRewarded.
     */
    public void onVideoRewarded(AdxmiVideoAd adxmivideoad, VideoReward videoreward)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdViewEnd(holder.adData);
        holder.videoAd.listener.onRewarded(holder.adData);
    }

    public void onVideoClick(AdxmiVideoAd adxmivideoad)
    {
        holder.videoAd.loading = false;
        holder.videoAd.listener.onAdClicked(holder.adData);
    }

    RewardVideoListener2(VideoAdHolder.VideoAdCallbackHolder holder)
    {
        this.holder = holder;
    }
}
