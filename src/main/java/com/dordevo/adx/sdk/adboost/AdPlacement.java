/*
 * Holds the string keys that other code passes to config, rule and logging lookups to tell ad
 * types apart, for example iconPlacement when reading the icon refresh interval. The fields are
 * public static and not final, so any code can reassign them, and every lookup sees the current
 * value.
 */
package com.dordevo.adx.sdk.adboost;

/**
 * Placement names used to identify the different ad types.
 */
public class AdPlacement {

	/**
	 * Each value is a plain lowercase key. Two keys that share a value would select the same
	 * config and rule entries.
	 */
	public static String installPlacement = "install";
	public static String followPlacement = "follow";
	public static String adboostPlacement = "adboost";
	
	public static String bannerPlacement = "banner";
	public static String iconPlacement = "icon";
	public static String nativePlacement = "native";
	public static String interstitialPlacement = "interstitial";
	public static String videoPlacement = "video";
	public static String morePlacement = "more";
    public static String offerPlacement = "offer";
    public static String pushPlacement = "push";
	public static String selfNativePlacement = "selfnative";
    public static String interstitialVideoPlacement = "interstitial_video";
    public static String actionAdType = "action";
}
