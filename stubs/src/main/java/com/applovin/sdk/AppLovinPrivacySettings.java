package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): the stand-in serves every
 * user alike, so the consent is taken and not kept.
 */
public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
