package com.dordevo.adx.sdk.ads.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.dordevo.adx.sdk.ads.AdListenerHolder;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.ReflectUtils;

/**
 * Root of every network adapter. AdNetworkManager keys each adapter by getPlatformName(), and the
 * managers and AdStrategy read its state through these members. The fields are public because the
 * SDK listener classes beside each adapter write them.
 */
public abstract class AdSource {

    /**
     * Time of the last successful load in ms, set by AdListenerHolder.onAdLoadSucceeded. 0 means
     * unknown, and such an ad never times out.
     */
    public long loadTime;
    public AdData adData;
    /**
     * Both names hold the host's one holder; a subclass may hide one of them with its own field.
     */
    public AdListenerHolder listener = AdsAgent.listenerHolder;
    public AdListenerHolder adListener = AdsAgent.listenerHolder;
    public boolean loading;
    public boolean loaded;
    public boolean ready;
    /**
     * Retries since the last load that the program asked for (AdsAgent.setRetryCount bounds them).
     */
    private int retries;

    /**
     * The network key under which AdNetworkManager registers this adapter.
     */
    public abstract String getPlatformName();

    /**
     * "default" for an id of the base strategy, else the layer of the unit being loaded.
     */
    public String getLayerName() {
        return adData == null ? null : adData.layerName;
    }

    public Float getPrice() {
        return 0f;
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * A null adData keeps the current unit, so a retry reloads it. loading is set only when there
     * is something to load.
     */
    public void loadAd(AdData adData) {
        if (adData != null) {
            this.adData = adData;
            retries = 0;
        }
        loading = canLoad();
    }

    /**
     * After a failed load: clears the load state and loads the same unit again, while the retries
     * stay within SdkConfig.retryCount.
     */
    public void retry() {
        reset();
        if (retries < SdkConfig.retryCount) {
            retries++;
            loadAd(null);
        }
    }

    public void retryLoad() {
        retry();
    }

    protected boolean canLoad() {
        return adData != null && !TextUtils.isEmpty(adData.adId);
    }

    /**
     * Clears the load state, so the next preload can start a new load.
     */
    public void reset() {
        loading = false;
        loaded = false;
        ready = false;
    }

    public void destroy() {
        reset();
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Debug check of an SDK version held in a public static String field.
     */
    public static void checkVersion(String className, String fieldName, String minVersion, String platform) {
        checkVersion(ReflectUtils.getStaticField(className, fieldName), minVersion, platform);
    }

    /**
     * Warns when the dotted version is older than minVersion ("4.9.1" is older than "4.28.0").
     */
    public static void checkVersion(String version, String minVersion, String platform) {
        String[] have = String.valueOf(version).split("\\.");
        String[] need = minVersion.split("\\.");
        try {
            for (int i = 0; i < need.length; i++) {
                long h = i < have.length ? Long.parseLong(have[i].trim()) : 0;
                long n = Long.parseLong(need[i].trim());
                if (h != n) {
                    if (h < n) {
                        Logger2.warn(platform + " sdk version " + version + " is older than " + minVersion);
                    }
                    return;
                }
            }
        } catch (NumberFormatException e) {
            Logger2.warn(platform + " sdk version " + version + " is unknown, needs " + minVersion);
        }
    }

    public static void addPlatform(String adapterVersion, String sdkVersion, String platform) {
        Logger2.log("AdSource", "addPlatform", platform, null, null,
                "adapter version = " + adapterVersion + ", sdk version = " + sdkVersion);
    }
}
