package com.mnt;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in of the Batmobi SDK (an ad service, not rebuilt here): start-up with the app key. Ads
 * load only after it.
 */
public class BatmobiLib {

    static boolean started;

    public static void init(Context context, String appKey) {
        started = !TextUtils.isEmpty(appKey);
    }
}
