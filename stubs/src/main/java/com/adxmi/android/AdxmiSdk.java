package com.adxmi.android;

import android.content.Context;

/**
 * Stand-in of the Adxmi SDK (an ad service, not rebuilt here): start-up with the app id and
 * secret, which the stand-in's ads do not need.
 */
public class AdxmiSdk {

    public static void init(Context context, String appId, String appSecret) {
    }
}
