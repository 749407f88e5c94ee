/*
 * Every preload succeeds on the main looper, and a show of a loaded ad reports display, playback
 * to 100 percent, reward and hide at once. In this stub no video plays and loads never fail,
 * unlike AppLovin's SDK.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): a rewarded video. A preload
 * loads the default one; a show of a loaded ad displays it, plays it to the end, verifies the
 * reward and hides it.
 */
public class AppLovinIncentivizedInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd preloaded;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                preloaded = new AppLovinAd() {
                };
                listener.adReceived(preloaded);
            }
        });
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        show(preloaded, context, reward, playback, display, click);
        preloaded = null;
    }

    public void show(final AppLovinAd ad, Context context, final AppLovinAdRewardListener reward,
                     final AppLovinAdVideoPlaybackListener playback, final AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        if (ad == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                display.adDisplayed(ad);
                playback.videoPlaybackBegan(ad);
                playback.videoPlaybackEnded(ad, 100, true);
                reward.userRewardVerified(ad, Collections.<String, String>emptyMap());
                display.adHidden(ad);
            }
        });
    }
}
