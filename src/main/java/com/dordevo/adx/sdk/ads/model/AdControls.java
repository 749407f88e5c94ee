package com.dordevo.adx.sdk.ads.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The controls of the server's "ad" node, filled by AdModelLoader.
 */
public class AdControls {

    private static AdControls instance = new AdControls();

    /**
     * ad_strategy_ctrl: 0 base strategy only, 1 layer strategy only, 2 layer then base.
     */
    public int strategyCtrl;
    /**
     * ad_flow_ctrl: 1 tries the layer's order before its prices.
     */
    public int flowCtrl;
    /**
     * banner_mode: 0 a fixed 320x50 dp banner, else as wide as the screen.
     */
    public int bannerMode;
    /**
     * ad_layer_mode: 0 loads only the plain id, 1 walks the layer ids, 2 also keeps retrying the
     * last one.
     */
    public int layerMode;
    /**
     * ad_timeout: network or "default" to the seconds a loaded ad stays fresh.
     */
    public Map<String, String> adTimeouts = new HashMap<String, String>();
    /**
     * ad_level: page to the interstitial show level.
     */
    public Map<String, String> pageAdLevels = new HashMap<String, String>();
    /**
     * ad_layer_timeout: network to the loads each layer gets, by network or "default".
     */
    public Map<String, JSONObject> timeoutConfigs = new HashMap<String, JSONObject>();
    /**
     * ad_interval: ad type to the seconds between two shows.
     */
    public Map<String, Integer> intervals = new HashMap<String, Integer>();
    /**
     * ad_weight: ad type to "self:w,ad:w", the odds of the house ads (fineadboost) against the
     * networks. A type without weights shows network ads only.
     */
    public Map<String, Map<String, String>> adWeights = new HashMap<String, Map<String, String>>();

    public static AdControls getInstance() {
        return instance;
    }

    /**
     * Whether network ads of the type may show.
     */
    public boolean isNetworkEnabled(String type, String page) {
        return getWeight(type, "ad", 1) > 0;
    }

    /**
     * Whether a house ad may stand in when no network ad is ready.
     */
    public boolean isFallbackEnabled(String type, String page) {
        return getWeight(type, "self", 0) > 0;
    }

    /**
     * Draws house ad against network ad by their weights; with "self:1,ad:3" one request in four
     * goes to the house ad.
     */
    public boolean isFineBoostEnabled(String type, String page) {
        int self = getWeight(type, "self", 0);
        int total = self + getWeight(type, "ad", 1);
        return self > 0 && new Random().nextInt(total) < self;
    }

    public int getIntervalSeconds(String type) {
        Integer seconds = intervals.get(type);
        return seconds == null ? 0 : seconds;
    }

    private int getWeight(String type, String key, int def) {
        Map<String, String> weights = adWeights.get(type);
        if (weights == null) {
            return def;
        }
        try {
            return Integer.parseInt(weights.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
