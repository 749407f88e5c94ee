package com.dordevo.adx.sdk.ads.common;

import java.util.Map;
import java.util.Random;

/**
 * The "delay" rule of the interstitial strategy, per network: posweight is the chance in percent
 * that the network shows at once in the first phase of AdsAgent.showInterstitialPageWithFlags,
 * delaytime the ms its show waits in the second phase.
 */
public class DelayConfig {

    public Map<String, String> posWeights;
    public Map<String, String> delayTimes;
    public Map<String, String> delayTypes;
    public boolean startBefore;
    public int startPos;

    public boolean isDelayEnabled(String name) {
        int weight = parse(posWeights, name);
        return weight > 0 && new Random().nextInt(100) < weight;
    }

    /**
     * -1 when the network has no delay time.
     */
    public int getDelayMillis(String name) {
        return parse(delayTimes, name);
    }

    private static int parse(Map<String, String> map, String name) {
        try {
            return Integer.parseInt(map.get(name).trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
