package com.dordevo.adx.sdk.data.analysis.platform;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook app events: app activation while the host's switch (DataAgent.initFbAnalySwitch) is on.
 */
public class FacebookTracker {
    public static boolean enabled;

    public static void onResume(Context context) {
        if (enabled) AppEventsLogger.activateApp(context);
    }

    public static void onPause(Context context) {
        if (enabled) AppEventsLogger.deactivateApp(context);
    }
}
