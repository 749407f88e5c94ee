package com.unity3d.ads;

/**
 * Stand-in of the Unity Ads SDK (an ad service, not rebuilt here): the SDK version the stand-in
 * stands for, read by the SDK's version check.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "2.0.8";
}
