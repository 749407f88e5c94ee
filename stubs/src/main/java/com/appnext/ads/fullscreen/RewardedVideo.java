package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in of the Appnext SDK (an ad service, not rebuilt here): a rewarded video, a full-screen
 * ad that also reports the end of its video.
 */
public class RewardedVideo extends Interstitial {

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        videoEnded = callback;
    }
}
