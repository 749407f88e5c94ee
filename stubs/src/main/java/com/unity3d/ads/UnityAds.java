package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in of the Unity Ads SDK (an ad service, not rebuilt here): initializing with a game id
 * readies the default placement (without one it reports an error); a show of a ready placement
 * starts and finishes it in finishState (the user watches to the end unless set otherwise), and
 * the placement is readied again.
 */
public final class UnityAds {
    private static final String DEFAULT_PLACEMENT = "defaultVideoAndPictureZone";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean ready;
    public static FinishState finishState = FinishState.COMPLETED;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no game id");
                    return;
                }
                initialized = true;
                ready = true;
                listener.onUnityAdsReady(DEFAULT_PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isReady(String placementId) {
        return ready && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, finishState);
                ready = true;
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
