package com.dordevo.adx.sdk.ads.common;

/**
 * In limited mode AdNetworkManager leaves out the native-as-interstitial formats and a few networks.
 */
public class AdSettings {

    public static boolean limitedMode;
}
