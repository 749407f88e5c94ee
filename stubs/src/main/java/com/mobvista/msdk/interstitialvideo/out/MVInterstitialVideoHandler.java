package com.mobvista.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.MobVistaSDK;

/**
 * Stand-in of the Mobvista SDK's interstitial video (the ad service is not part of this project):
 * load() answers on the main looper, failing (no fill) unless the SDK is started and the unit id
 * is a number; show() plays nothing and reports the show and a completed close.
 */
public class MVInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListenr listener;
    private boolean ready;

    public MVInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListenr listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = MobVistaSDK.canFill(unitId);
            if (ready) {
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("no fill");
            }
        });
    }

    public void show() {
        boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                listener.onShowFail("not ready");
                return;
            }
            listener.onAdShow();
            listener.onAdClose(true);
        });
    }
}
