/*
 * Reads the saved config JSON from the key-value store and copies the ad node's number controls
 * and comma-separated maps into the AdControls singleton. It rebuilds the interval and weight maps
 * for the four ad types and copies every layer-timeout entry, then hands the node to AdStrategy.
 * When nothing is stored, nothing changes. A parse error is logged and keeps whatever was set
 * before the failure.
 */
package com.dordevo.adx.sdk.ads.model;

import android.text.TextUtils;

import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the "ad" node of the server config, kept in the store under "last_app_data": its controls
 * go to AdControls and the node itself to AdStrategy.
 */
public final class AdModelLoader {

    public static void load() {
        String data = AppContext.KeyValueStore.getString("last_app_data");
        if (TextUtils.isEmpty(data)) {
            Logger2.warn("ad config is not loaded yet");
            return;
        }
        try {
            // optJSONObject gives null when there is no "ad" node. The controls then stay as they
            // were, yet loadAdStrategy is still called with null.
            JSONObject ad = new JSONObject(data).optJSONObject("ad");
            if (ad != null) {
                AdControls config = AdControls.getInstance();
                // optInt gives 0 for a missing key, so an absent control falls back to its 0 mode.
                config.strategyCtrl = ad.optInt("ad_strategy_ctrl");
                config.flowCtrl = ad.optInt("ad_flow_ctrl");
                config.bannerMode = ad.optInt("banner_mode");
                config.layerMode = ad.optInt("ad_layer_mode");
                // optString gives "" for a missing key, which toMap turns into an empty map. These
                // two maps are replaced, while the next three are cleared and refilled in place.
                config.adTimeouts = toMap(ad.optString("ad_timeout"));
                config.pageAdLevels = toMap(ad.optString("ad_level"));
                config.intervals.clear();
                config.adWeights.clear();
                config.timeoutConfigs.clear();
                JSONObject intervals = ad.optJSONObject("ad_interval");
                JSONObject weights = ad.optJSONObject("ad_weight");
                JSONObject layerTimeouts = ad.optJSONObject("ad_layer_timeout");
                // Only these four types are read; other keys in ad_interval or ad_weight are
                // ignored. A weight string such as "self:1,ad:3" becomes {self=1, ad=3}.
                for (String type : new String[]{"interstitial", "native", "banner", "video"}) {
                    if (intervals != null && intervals.has(type)) {
                        config.intervals.put(type, intervals.optInt(type));
                    }
                    if (weights != null && weights.has(type)) {
                        config.adWeights.put(type, toMap(weights.optString(type)));
                    }
                }
                if (layerTimeouts != null) {
                    Iterator<String> names = layerTimeouts.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        config.timeoutConfigs.put(name, layerTimeouts.optJSONObject(name));
                    }
                }
            }
            AdStrategy.getInstance().loadAdStrategy(ad);
        } catch (Exception e) {
            Logger2.error("load ad config error", e);
        }
    }

    /**
     * "a:1,b:2" to {a=1, b=2}.
     */
    private static Map<String, String> toMap(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split(",")) {
            int index = pair.indexOf(':');
            // index > 0 drops pieces with no colon or an empty key, and a later duplicate key
            // overwrites an earlier one: "a:1,,b" gives {a=1}.
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }
}
