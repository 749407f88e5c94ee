package com.dordevo.adx.sdk.ads.common;

/**
 * Settings the host gives through the AdsAgent setters, and the ids of the networks that take
 * one id for the whole app.
 */
public class AdConfig2 {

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
