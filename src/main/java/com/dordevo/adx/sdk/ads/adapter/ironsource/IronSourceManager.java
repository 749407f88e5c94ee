package com.dordevo.adx.sdk.ads.adapter.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;
import com.ironsource.mediationsdk.IronSource;

/**
 * Starts IronSource with the app key of an ad id ("<appKey>_<placement>") and hands it the host's
 * lifecycle.
 */
public final class IronSourceManager {

    /**
     * An empty id starts nothing: its ad is a no-fill, and the preload goes on.
     */
    public static void initSdk(String adId) {
        if (TextUtils.isEmpty(adId)) {
            Logger2.log("IronSource", "initSdk", "ironsource", null, null, "empty ad id");
            return;
        }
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
