package com.dordevo.adx.sdk.adboost.model;

import com.dordevo.adx.sdk.rule.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Self-ad settings, read from the "adboost" object of the saved config (last_app_data):
 * <pre>
 * {"slots": {"banner": {AdSlotConfig}, ...}, "params": {online params}, "button_color": "4CBE99",
 *  "task_mode": 0, "templates": {"install": 1, "follow": 2},
 *  "click_interval": {"feature" or "default": seconds}, "max_count": {"feature" or "default": n}}
 * </pre>
 * A placement without a slot may show self ads, with mode -1 and a 30 s refresh.
 */
public class AdBoostConfig {
    private static final AdSlotConfig DEFAULT_SLOT = new AdSlotConfig();
    private static AdBoostConfig instance = new AdBoostConfig();

    public String buttonColor;
    public int taskMode;
    public int defaultClickInterval;
    public Map<String, Integer> clickIntervals = new HashMap<String, Integer>();
    public Map<String, Integer> featureMaxCounts = new HashMap<String, Integer>();
    private Map<String, AdSlotConfig> slots = new HashMap<String, AdSlotConfig>();
    private JSONObject params = new JSONObject();
    private JSONObject templates = new JSONObject();

    public static AdBoostConfig getInstance() {
        return instance;
    }

    /**
     * Replaces the settings with those of the given config; without an "adboost" object, or with
     * bad JSON, every default applies.
     */
    public static void parse(String data) {
        AdBoostConfig config = new AdBoostConfig();
        try {
            JSONObject json = new JSONObject(data).optJSONObject("adboost");
            if (json != null) {
                JSONObject slots = json.optJSONObject("slots");
                if (slots != null) {
                    for (Iterator<String> keys = slots.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        config.slots.put(key, AdSlotConfig.parse(slots.getJSONObject(key)));
                    }
                }
                config.params = json.optJSONObject("params") != null ? json.optJSONObject("params") : config.params;
                config.templates = json.optJSONObject("templates") != null ? json.optJSONObject("templates") : config.templates;
                config.buttonColor = json.optString("button_color", null);
                config.taskMode = json.optInt("task_mode");
                readCounts(json.optJSONObject("click_interval"), config.clickIntervals);
                readCounts(json.optJSONObject("max_count"), config.featureMaxCounts);
            }
        } catch (Exception e) {
            Logger2.error("AdBoostConfig parse error", e);
        }
        instance = config;
    }

    private static void readCounts(JSONObject json, Map<String, Integer> counts) {
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                counts.put(key, json.optInt(key));
            }
        }
    }

    private AdSlotConfig slot(String placement) {
        AdSlotConfig slot = slots.get(placement);
        return slot != null ? slot : DEFAULT_SLOT;
    }

    public AdSlotConfig getSlotConfig(String placement) {
        return slots.get(placement);
    }

    public boolean canShow(String placement, String page) {
        return slot(placement).open;
    }

    /**
     * Which ad a placement shows: 1 follows getSwitch (1 = self ad), 2 the task ad, 3 the self ad;
     * -1 when not configured.
     */
    public int getMode(String placement, String page) {
        return slot(placement).mode;
    }

    public int getSwitch(String placement, String page) {
        return slot(placement).adSwitch;
    }

    public int getRefreshSeconds(String placement) {
        return slot(placement).refresh;
    }

    public String getOnlineParam(String key) {
        return params.optString(key, null);
    }

    public int getTemplateId(String taskType) {
        return templates.optInt(taskType);
    }
}
