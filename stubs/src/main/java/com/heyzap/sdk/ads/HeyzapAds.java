package com.heyzap.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in of the Heyzap SDK's entry point and its nested types (the ad service is not part of
 * this project): start() keeps the publisher id; the stand-in's ads fill only once a non-empty id
 * has been given.
 */
public class HeyzapAds {
    private static String publisherId;

    public static void start(String publisherId, Activity activity, int flags) {
        // Only keeps the id, ignoring activity and flags; the real SDK starts its ad networks
        // here.
        HeyzapAds.publisherId = publisherId;
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
        // Calls the listener once, immediately; the real SDK keeps it for later network callbacks.
        listener.onNetworkCallback("heyzap", hasFill() ? "available" : "fetch_failed");
    }

    static boolean hasFill() {
        return !TextUtils.isEmpty(publisherId);
    }

    public static class CreativeSize {
        public static final CreativeSize BANNER = new CreativeSize(50);
        public static final CreativeSize SMART_BANNER = new CreativeSize(50);
        public static final CreativeSize BANNER_HEIGHT_50 = new CreativeSize(50);
        public static final CreativeSize BANNER_HEIGHT_90 = new CreativeSize(90);

        final int heightDp;

        private CreativeSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /** The stand-in draws one creative, as high as the Facebook size asks. */
    public static class BannerOptions {
        CreativeSize facebookBannerSize = CreativeSize.BANNER_HEIGHT_50;

        /**
         * Ignored here; the real SDK applies this size to AdMob banners.
         */
        public void setAdmobBannerSize(CreativeSize size) {
        }

        public void setFacebookBannerSize(CreativeSize size) {
            facebookBannerSize = size;
        }
    }

    public static class BannerError {
        private final String message;

        BannerError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public static class NativeError {
        private final String message;

        NativeError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public interface BannerListener {
        void onAdClicked(BannerAdView view);

        void onAdLoaded(BannerAdView view);

        void onAdError(BannerAdView view, BannerError error);
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface NetworkCallbackListener {
        void onNetworkCallback(String network, String callback);
    }
}
