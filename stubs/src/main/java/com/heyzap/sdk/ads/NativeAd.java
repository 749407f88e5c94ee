package com.heyzap.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in of the Heyzap SDK's native ad (the ad service is not part of this project): load()
 * answers on the main looper with plain texts and image addresses under the reserved .invalid
 * domain (the stand-in has no image server); doImpression and doClick report shown and clicked.
 */
public class NativeAd {
    private NativeListener listener;

    public NativeAd(NativeAdOptions options) {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (HeyzapAds.hasFill()) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(new HeyzapAds.NativeError("no fill"));
            }
        });
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getTitle() {
        return "Heyzap ad";
    }

    public String getBody() {
        return "Heyzap native ad";
    }

    public Image getIcon() {
        return new Image("http://ads.heyzap.invalid/icon.png");
    }

    public Image getCoverImage() {
        return new Image("http://ads.heyzap.invalid/cover.png");
    }

    public void registerView(View view) {
    }

    public void doImpression() {
        listener.onAdShown(this);
    }

    public void doClick(View view) {
        listener.onAdClicked(this);
    }

    public static class NativeAdOptions {
        public void setAdMobContentAdsEnabled(boolean enabled) {
        }

        public void setAdMobAppInstallAdsEnabled(boolean enabled) {
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
