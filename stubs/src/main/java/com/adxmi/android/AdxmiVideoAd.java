package com.adxmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in of the Adxmi SDK's rewarded video (the ad service is not part of this project): load()
 * answers on the main looper, with a no-fill error when the placement id is empty; show() plays
 * nothing and reports show, start, reward and close.
 */
public class AdxmiVideoAd {
    private final String placementId;
    private AdxmiVideoAdListener listener;
    private boolean ready;

    public AdxmiVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setVideoAdListener(AdxmiVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onVideoLoaded(this);
            } else {
                listener.onVideoLoadFailed(this, new AdError(204, "no fill"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoShow(this);
            listener.onVideoStarted(this);
            listener.onVideoRewarded(this, new VideoReward());
            listener.onVideoClosed(this);
        });
    }
}
