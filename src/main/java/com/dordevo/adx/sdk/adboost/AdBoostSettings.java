package com.dordevo.adx.sdk.adboost;

/**
 * Process-wide mutable settings, read statically. reportEnabled gates every AdReporter call in the
 * ad views.
 */
public class AdBoostSettings {

	public static boolean reportEnabled = false;
	public static boolean pushEnabled = true;
	public static boolean openedFromPush = false;
	public static String channel;
	public static String templateDir;

	public static String currencyName = "coins";

	public static boolean showCoins = true;
	public static float ratio = 1f;
}
