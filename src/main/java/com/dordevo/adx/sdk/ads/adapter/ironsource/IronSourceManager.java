package com.dordevo.adx.sdk.ads.adapter.ironsource;

import android.app.Activity;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.ironsource.mediationsdk.IronSource;

/**
 * Starts IronSource with the app key of an ad id ("<appKey>_<placement>") and hands it the host's
 * lifecycle.
 */
public final class IronSourceManager {

    public static void initSdk(String adId) {
        int index = adId.indexOf('_');
        IronSource.init(AppContext.context, index > 0 ? adId.substring(0, index) : adId);
    }

    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }
}
