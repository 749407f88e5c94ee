package com.dordevo.adx.sdk.data.analysis.platform;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook app events: app activation while the host's switch (DataAgent.initFbAnalySwitch) is on.
 * activateApp(Context) would hand facebook-core a null Application.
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
