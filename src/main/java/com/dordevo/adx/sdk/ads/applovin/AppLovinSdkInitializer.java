/*
 * Initializes the AppLovin SDK only when the config holds a non-empty applovin.sdk.key. It sets
 * user consent from SdkConfig.agreed first, so the consent value is in place before initializeSdk
 * runs. The key value is written to the log. Any exception is reported to the shared listener with
 * a placeholder AdData of ("applovin", "sdk_key") instead of being thrown.
 */
package com.dordevo.adx.sdk.ads.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

public final class AppLovinSdkInitializer {
    public static void initSdk(Context context) {
        try {
            String sdk_key = ConfigReader.getString("applovin.sdk.key");
            Logger2.log("AppLovinSDK", "initAd", "applovin", null, null, "sdk_key = " + sdk_key);
            if (!TextUtils.isEmpty(sdk_key)) {
                if (!SdkConfig.agreed) {
                    AppLovinPrivacySettings.setHasUserConsent(false, context);
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(true, context);
                }
                Logger2.log("AppLovinSDK", "initAd", "applovin", null, null, "init ad");
                AppLovinSdk.initializeSdk(context);
            }
        } catch (Exception e) {
            AdsAgent.listenerHolder.onAdError(new AdData("applovin", "sdk_key"), "applovin sdk not found,if not use applovin, please ignore!", e);
        }
    }
}
