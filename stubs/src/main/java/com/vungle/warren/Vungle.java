/*
 * Init here accepts any non-empty app id without reaching Vungle's servers, and playAd shows
 * nothing: a cached placement always ends as completed with no click, unlike Vungle, which reports
 * how the user left the ad.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in of the Vungle SDK (an ad service, not rebuilt here): init with an app id (fails
 * without one) names the placements; a load of one of them caches it (any other fails with no
 * serve); playing a cached placement starts it and ends it watched to the end.
 */
public class Vungle {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> placements = new HashSet<String>();
    private static final Set<String> cached = new HashSet<String>();
    private static boolean initialized;

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(final Collection<String> placementIds, final String appId, Context context,
                            final InitCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new VungleException(VungleException.NO_SERVE));
                    return;
                }
                placements.addAll(placementIds);
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static void updateConsentStatus(Consent consent) {
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
                } else if (!placements.contains(placementId)) {
                    callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                } else {
                    cached.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean playable = cached.remove(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playable) {
                    callback.onAdStart(placementId);
                    callback.onAdEnd(placementId, true, false);
                } else {
                    callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                }
            }
        });
    }
}
