/*
 * Maps each network key to one class of that network's SDK, and reports the network as present
 * when that class can be found through this class's loader. Some keys share a class, such as adxmi
 * and axnative, so they are found or missed together.
 */
package com.dordevo.adx.sdk.ads.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether a network's SDK is in the app, by looking up one class of it. AdNetworkManager registers
 * a network's adapters only when it is.
 */
public final class AdapterChecker {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> SDK_CLASSES = new HashMap<String, String>();

    static {
        SDK_CLASSES.put("fineadboost", "com.dordevo.adx.sdk.adboost.SelfAgent");
        SDK_CLASSES.put("fine_task", "com.dordevo.adx.sdk.task.TaskAgent");
        SDK_CLASSES.put("fine_data", "com.dordevo.adx.sdk.data.DataAgent");
        SDK_CLASSES.put("admob", "com.google.android.gms.ads.AdRequest");
        SDK_CLASSES.put("facebook", "com.facebook.ads.AdSettings");
        SDK_CLASSES.put("applovin", "com.applovin.sdk.AppLovinSdk");
        SDK_CLASSES.put("alnative", "com.applovin.nativeAds.AppLovinNativeAd");
        SDK_CLASSES.put("nvungle", "com.vungle.warren.Vungle");
        SDK_CLASSES.put("unity", "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put("tapjoy", "com.tapjoy.Tapjoy");
        SDK_CLASSES.put("adxmi", "com.adxmi.android.AdxmiNativeAd");
        SDK_CLASSES.put("axnative", "com.adxmi.android.AdxmiNativeAd");
        SDK_CLASSES.put("heyzap", "com.heyzap.sdk.ads.HeyzapAds");
        SDK_CLASSES.put("inneractive", "com.fyber.inneractive.sdk.external.InneractiveAdManager");
        SDK_CLASSES.put("mobvista", "com.mobvista.msdk.out.MobVistaSDKFactory");
        SDK_CLASSES.put("appnext", "com.appnext.ads.interstitial.Interstitial");
        SDK_CLASSES.put("annative", "com.appnext.appnextsdk.API.AppnextAPI");
        SDK_CLASSES.put("batmobi", "com.mnt.Ad");
        SDK_CLASSES.put("adcolony", "com.adcolony.sdk.AdColony");
        SDK_CLASSES.put("avocarrot", "com.avocarrot.sdk.AvocarrotAd");
        SDK_CLASSES.put("avonative", "com.avocarrot.sdk.AvocarrotAd");
        SDK_CLASSES.put("duapps", "com.duapps.ad.DuAdNetwork");
        SDK_CLASSES.put("ironsource", "com.ironsource.mediationsdk.IronSource");
    }

    public static boolean isAvailable(String key) {
        String className = SDK_CLASSES.get(key);
        // An unknown key counts as absent rather than as an error.
        if (className == null) {
            return false;
        }
        try {
            // With initialize set to false the class is only located, so its static initializers
            // do not run and the check does not start the SDK.
            Class.forName(className, false, AdapterChecker.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
