package com.dordevo.adx.sdk.ads.common;

/**
 * Settings the host gives through the AdsAgent setters, the ids of the networks that take one id
 * for the whole app, and the screen edge of the banner strip.
 */
public class AdConfig {

    /**
     * The screen edge of the banner strip: 0 along the bottom or top, 3 (Gravity.LEFT) or 5
     * (Gravity.RIGHT) turned along a side.
     */
    public static int bannerSide;
    public static boolean debugMode;
    public static boolean autoSwitchIn;
    public static int adCountLimit;
    public static String secretKey;
    public static boolean cacheEnabled;
    public static String publisherId;
    public static String appId;
    public static boolean autoCache;
    public static String unityPlacementId;
    public static int refreshInterval;
    /**
     * The reward name shown by a rewarded video; null lets the network use its own.
     */
    public static String rewardName;
}
