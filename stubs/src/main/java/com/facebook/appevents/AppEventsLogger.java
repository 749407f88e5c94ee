package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of Facebook app events (not served as a plain jar): it keeps and logs each call
 * instead of reporting to Facebook.
 */
public class AppEventsLogger {
    public static final List<String> calls = new ArrayList<>();

    public static void activateApp(Context context) {
        calls.add("activateApp");
        Log.i("AppEventsLogger", "activateApp");
    }

    public static void deactivateApp(Context context) {
        calls.add("deactivateApp");
        Log.i("AppEventsLogger", "deactivateApp");
    }
}
