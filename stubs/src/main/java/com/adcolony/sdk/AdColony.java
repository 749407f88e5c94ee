package com.adcolony.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): start-up with the app key and the
 * app's zones. Ads load only after it, and only in those zones.
 */
public class AdColony {

    static boolean started;
    static final Set<String> zones = new HashSet<>();

    public static void init(Context context, String appKey, String... zoneIds) {
        started = !TextUtils.isEmpty(appKey);
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
    }
}
