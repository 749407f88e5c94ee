package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in of the ironSource SDK (an ad service, not rebuilt here): start-up with the app key. Ads
 * load only after it.
 */
public class IronSource {

    static boolean started;

    public static void init(Context context, String appKey) {
        started = !TextUtils.isEmpty(appKey);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
