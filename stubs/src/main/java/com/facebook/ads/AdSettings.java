package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): the stand-in serves every
 * device alike, so a test device is taken and not kept.
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
