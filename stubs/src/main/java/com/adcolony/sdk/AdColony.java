package com.adcolony.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): start-up with the app key. Ads
 * load only after it.
 */
public class AdColony {

    static boolean started;

    public static void init(Context context, String appKey) {
        started = !TextUtils.isEmpty(appKey);
    }
}
