package com.dordevo.adx.sdk.adboost;

/**
 * Process-wide mutable settings, read statically. debugMode gates every AdReporter call in the ad
 * views.
 */
public class AdBoostSettings {

	public static boolean debugMode = false;
	public static boolean enabled = true;
	public static boolean testMode = false;
	public static String channel;
	public static String templateDir;

	public static String currencyName = "coins";

	public static boolean showAdFlag = true;
	public static float ratio = 1f;
}
