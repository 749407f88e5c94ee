package com.google.android.gms.ads.reward;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the reward a watched
 * video earns.
 */
public interface RewardItem {
}
