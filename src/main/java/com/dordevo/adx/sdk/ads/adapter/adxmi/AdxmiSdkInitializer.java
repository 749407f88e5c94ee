package com.dordevo.adx.sdk.ads.adapter.adxmi;

import android.text.TextUtils;

import com.adxmi.android.AdxmiSdk;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Starts Adxmi with the app id and secret AdStrategy keeps under "adxmiAppID" and
 * "adxmiAppSecret", once both are known.
 */
public final class AdxmiSdkInitializer {

    private static boolean started;

    public static void init() {
        String appId = AppContext.KeyValueStore.getString("adxmiAppID");
        String appSecret = AppContext.KeyValueStore.getString("adxmiAppSecret");
        if (!started && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
            started = true;
            AdxmiSdk.init(AppContext.context, appId, appSecret);
        }
    }
}
