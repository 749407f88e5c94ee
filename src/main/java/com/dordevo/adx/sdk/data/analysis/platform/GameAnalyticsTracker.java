package com.dordevo.adx.sdk.data.analysis.platform;

import android.app.Activity;

import com.dordevo.adx.sdk.rule.ConfigReader;
import com.gameanalytics.sdk.GameAnalytics;

/**
 * GameAnalytics, started with the host's GA_GAME_KEY / GA_SECRET_KEY while its switch
 * (DataAgent.initGaAnalySwitch) is on.
 */
public class GameAnalyticsTracker {
    public static boolean enabled;

    public static void init(Activity activity) {
        if (enabled && activity != null) {
            GameAnalytics.initializeWithGameKey(activity, ConfigReader.getString("GA_GAME_KEY"), ConfigReader.getString("GA_SECRET_KEY"));
        }
    }
}
