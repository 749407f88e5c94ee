package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of Umeng's game analytics (not served as a plain jar): it keeps and logs each call
 * instead of reporting to Umeng.
 */
public class UMGameAgent {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.i("UMGameAgent", call);
    }

    public static void setScenarioType(Context context, int scenarioType) {
        record("setScenarioType " + scenarioType);
    }

    public static void init(Context context) {
        record("init");
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }
}
