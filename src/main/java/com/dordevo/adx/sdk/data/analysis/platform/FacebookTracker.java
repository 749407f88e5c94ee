package com.dordevo.adx.sdk.data.analysis.platform;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook app events: app activation while the host's switch (DataAgent.initFbAnalySwitch) is on.
 * The app is activated through its Application: facebook-core's activateApp(Context) hands on a null
 * Application and fails.
 */
public class FacebookTracker {
    public static boolean enabled;

    public static void onResume(Context context) {
        if (enabled) AppEventsLogger.activateApp((Application) context.getApplicationContext());
    }

    public static void onPause(Context context) {
        if (enabled) AppEventsLogger.deactivateApp(context);
    }
}
