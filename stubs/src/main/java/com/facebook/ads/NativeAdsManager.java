package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): loads a batch of native ads
 * for a placement id (without one it fails with no fill) and hands them out one by one, null once
 * the batch is used up.
 */
public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdError(new AdError(AdError.NO_FILL));
                    return;
                }
                synchronized (ads) {
                    ads.clear();
                    for (int i = 0; i < count; i++) {
                        ads.add(new NativeAd(context, placementId));
                    }
                }
                listener.onAdsLoaded();
            }
        });
    }

    public NativeAd nextNativeAd() {
        synchronized (ads) {
            return ads.isEmpty() ? null : ads.remove(0);
        }
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
