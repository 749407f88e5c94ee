package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in of the Heyzap SDK's banner view (the ad service is not part of this project): a plain
 * coloured strip; load() answers on the main looper, and taps are reported as clicks.
 */
public class BannerAdView extends View {
    private final HeyzapAds.BannerOptions options = new HeyzapAds.BannerOptions();
    private HeyzapAds.BannerListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(46, 139, 87));
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return options;
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (HeyzapAds.hasFill()) {
                setMinimumHeight((int) (options.facebookBannerSize.heightDp * getResources().getDisplayMetrics().density));
                listener.onAdLoaded(this);
            } else {
                listener.onAdError(this, new HeyzapAds.BannerError("no fill"));
            }
        });
    }
}
