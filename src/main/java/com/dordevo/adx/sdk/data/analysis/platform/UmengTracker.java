/*
 * Initializes Umeng game analytics with the scenario whose numeric value matches scenarioType,
 * then forwards lifecycle and exit calls.
 */
package com.dordevo.adx.sdk.data.analysis.platform;

import android.content.Context;

import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.umeng.analytics.game.UMGameAgent;

/**
 * Umeng game analytics; scenarioType is the host's Umeng scenario (DataAgent.initUmAnalytics).
 */
public class UmengTracker {
    public static int scenarioType;

    public static void init(Context context) {
        // The scenario is set before init. When no value matches scenarioType, none is set.
        for (EScenarioType type : EScenarioType.values()) {
            if (type.toValue() == scenarioType) UMGameAgent.setScenarioType(context, type);
        }
        UMGameAgent.init(context);
    }

    public static void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    public static void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    public static void onExit(Context context) {
        UMGameAgent.onKillProcess(context);
    }
}
