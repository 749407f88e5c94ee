package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of GameAnalytics (not served by the registries here): it keeps and logs each call
 * instead of reporting to GameAnalytics.
 */
public class GameAnalytics {
    public static final List<String> calls = new ArrayList<>();

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        calls.add("initializeWithGameKey " + gameKey);
        Log.i("GameAnalytics", "initializeWithGameKey " + gameKey);
    }
}
