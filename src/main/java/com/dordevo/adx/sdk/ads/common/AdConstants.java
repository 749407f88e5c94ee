package com.dordevo.adx.sdk.ads.common;

/**
 * The Vungle app id, taken by AdStrategy from the "nvungle" ad ids.
 */
public class AdConstants {

    public static String vungleAppId;
}
