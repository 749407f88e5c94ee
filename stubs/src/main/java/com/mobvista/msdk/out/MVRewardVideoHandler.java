package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.MobVistaSDK;

/**
 * Stand-in of the Mobvista SDK's rewarded video (the ad service is not part of this project):
 * load() answers on the main looper, failing (no fill) unless the SDK is started and the unit id
 * is a number; show() plays nothing and reports the show and a close with the reward, completed
 * unless watchedToEnd is off (the user closes the video before its end).
 */
public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;
    public static boolean watchedToEnd = true;

    public MVRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        show(rewardId, null);
    }

    public void show(String rewardId, String userId) {
        boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                listener.onShowFail("not ready");
                return;
            }
            listener.onAdShow();
            listener.onAdClose(watchedToEnd, rewardId, 1f);
        });
    }
}
