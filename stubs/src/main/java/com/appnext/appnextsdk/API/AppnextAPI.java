package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stand-in of the Appnext SDK (an ad service, not rebuilt here): native ads of a placement.
 * loadAds() answers on the main looper with a batch of plain ads, or no fill for an empty
 * placement; a click opens nothing.
 */
public class AppnextAPI {

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError("No Ads");
                return;
            }
            ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
            for (int i = 1; i <= count; i++) {
                ads.add(new AppnextAd("Appnext ad " + i + " of " + placementId));
            }
            listener.onAdsLoaded(ads);
        });
    }

    public void adClicked(AppnextAd ad) {
    }
}
