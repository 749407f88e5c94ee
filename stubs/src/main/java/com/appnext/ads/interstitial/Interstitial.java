package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in of the Appnext SDK (an ad service, not rebuilt here): a full-screen ad of a placement.
 * loadAd() answers on the main looper, with no fill for an empty placement; showAd() plays nothing
 * and reports open, the end of a video and close.
 */
public class Interstitial {

    private final String placementId;
    private OnAdLoaded loaded;
    private OnAdOpened opened;
    private OnAdClosed closed;
    private OnAdError error;
    protected OnVideoEnded videoEnded;
    private boolean ready;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        opened = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        closed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        error = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                loaded.adLoaded(placementId);
            } else {
                error.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            opened.adOpened();
            if (videoEnded != null) {
                videoEnded.videoEnded();
            }
            closed.onAdClosed();
        });
    }
}
