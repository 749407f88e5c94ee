/*
 * Frequency control shared by the ad managers. hasLevelsCtrl lets one request in each cycle of
 * ad_level requests through, and hasGapCtrl reports whether the interstitial interval since
 * InterstitialManager.lastShowTime is still running. Request counts come from AdStrategy when it
 * returns an ad_condition_index, and otherwise from a per-page map. A passed gap resets both
 * counts.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseManager {

    /**
     * Per-page request count, used only when AdStrategy gives no ad_condition_index; the whole map
     * is replaced when a gap passes.
     */
    private Map<String, Integer> showTimes = new HashMap<String, Integer>();
    protected int gapMillis = -1;

    // ad_level, ad_index
    public boolean hasLevelsCtrl(final String type, String page) {

        // Returns true when this request is blocked. Interstitials on the home page are never
        // blocked here, and in every other case the count is incremented whether or not the
        // request passes.
        boolean result = false;
        if (!"interstitial".equals(type) || !"home".equals(page)) {

            Map<String, Integer> levelAndIndex = AdStrategy.getInstance()
                    .getAdLevelAndIndex(type, page);
            int currentCount = 0;
            int conditionIndex = 0;
            if (levelAndIndex.containsKey("ad_condition_index")) {
                conditionIndex = levelAndIndex.get("ad_condition_index");
                currentCount = levelAndIndex.get("ad_show_times");
            } else if (showTimes.containsKey(page)) {
                currentCount = showTimes.get(page);
            } else {
                currentCount = 1;
            }

            int levels = levelAndIndex.get("ad_level");
            int index = levelAndIndex.get("ad_index");
            // An index outside 1..levels is clamped to the last level.
            if (index > levels || index < 1) {
                index = levels;
            }

            int currentShowIndex = currentCount % levels;
            if (currentShowIndex == 0) {
                currentShowIndex = levels;
            }
            Logger2.log(
                    "BaseManager",
                    "hasLevelsCtrl", null, type, page, " ad_level = "
                            + levels + ", ad_index = " + index
                            + ", current showIndex = " + currentShowIndex);

            // Example with ad_level 3 and ad_index 2: counts 1 to 5 give (count+1)%3 = 2,0,1,2,0,
            // so counts 2 and 5 pass and the others are blocked. With a single level, every
            // request passes.
            if (levels <= 1 || (currentCount + levels - index) % levels == 0) {
                if (levelAndIndex.containsKey("ad_condition_index")) {
                    AdStrategy.getInstance().recordShowTimes(type, page,
                            conditionIndex, currentCount + 1);
                } else {
                    showTimes.put(page, currentCount + 1);
                }
            } else {
                if (levelAndIndex.containsKey("ad_condition_index")) {
                    AdStrategy.getInstance().recordShowTimes(type, page,
                            conditionIndex, currentCount + 1);
                } else {
                    showTimes.put(page, currentCount + 1);
                }
                result = true;
            }

        }
        return result;
    }

    /**
     * Returns true while fewer than the interstitial interval's milliseconds have passed since
     * lastShowTime, whatever type is passed; for a 30 s interval, 12 s elapsed gives true and 45 s
     * gives false.
     */
    public boolean hasGapCtrl(String type, String page) {

        gapMillis = AdControls.getInstance().getIntervalSeconds("interstitial") * 1000;

        if (InterstitialManager.lastShowTime == 0) {
            InterstitialManager.lastShowTime = SdkConfig.lastUpdateTime;
        }
        long currentTime = System.currentTimeMillis();
        long elapsedMillis = currentTime - InterstitialManager.lastShowTime;

        Logger2.log("BaseManager", "hasGapCtrl", null,
                type, page, " gap = " + gapMillis / 1000
                        + ", current Intervals =  " + elapsedMillis / 1000);

        boolean result = false;

        if (elapsedMillis > 0 && elapsedMillis < gapMillis) {
            result = true;
        } else {
            AdStrategy.getInstance().recordShowTimes(type, page, -1, 1);
            showTimes = new HashMap<String, Integer>();
            result = false;
        }

        return result;

    }

}
