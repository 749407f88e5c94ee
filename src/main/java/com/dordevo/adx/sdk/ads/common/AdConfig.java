package com.dordevo.adx.sdk.ads.common;

/**
 * The screen edge of the banner strip: 0 along the bottom or top, 3 (Gravity.LEFT) or 5
 * (Gravity.RIGHT) turned along a side.
 */
public class AdConfig {

    public static int bannerSide;
}
