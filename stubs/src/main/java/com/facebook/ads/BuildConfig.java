package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): the SDK version the stand-in
 * stands for, read by the SDK's version check.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "4.28.0";
}
