/*
 * Starts the Adjust SDK from the host's config values when its switch is on, then forwards
 * lifecycle calls and event tokens to it.
 */
package com.dordevo.adx.sdk.data.analysis.platform;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Adjust, started with the host's ADJUST_APPTOKEN / ADJUST_ENVIRONMENT when ADJUST_SWITCH is on.
 */
public class AdjustTracker {
    public static void init(Context context) {
        if (!ConfigReader.getBoolean("ADJUST_SWITCH")) return;
        String environment = ConfigReader.getString("ADJUST_ENVIRONMENT");
        // Any value other than exactly "production", a missing one included, runs the SDK in
        // sandbox mode.
        if (!"production".equals(environment)) environment = "sandbox";
        Adjust.onCreate(new AdjustConfig(context, ConfigReader.getString("ADJUST_APPTOKEN"), environment));
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void trackEvent(String token) {
        // A null or empty token is dropped before an event is built. sendEvent logs the event's
        // isValid result and tracks the event whatever that result is.
        if (!TextUtils.isEmpty(token)) sendEvent(new AdjustEvent(token));
    }

    public static void sendEvent(AdjustEvent event) {
        Logger2.debug("Adjust event " + event.isValid());
        Adjust.trackEvent(event);
    }
}
