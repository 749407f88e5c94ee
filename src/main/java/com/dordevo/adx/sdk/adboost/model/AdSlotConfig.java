package com.dordevo.adx.sdk.adboost.model;

import org.json.JSONObject;

/**
 * Settings of one self-ad placement, from an entry of "slots" in AdBoostConfig: "open" (0 turns
 * the self ad off), "mode" and "switch" (self or task ad, see AdBoostConfig.getMode), "refresh"
 * (seconds), "template" (layout name) and "title".
 */
public class AdSlotConfig {
    boolean open = true;
    int mode = -1;
    int adSwitch;
    int refresh = 30;
    private String template = "";
    public String title;

    static AdSlotConfig parse(JSONObject json) {
        AdSlotConfig slot = new AdSlotConfig();
        slot.open = json.optInt("open", 1) == 1;
        slot.mode = json.optInt("mode", -1);
        slot.adSwitch = json.optInt("switch");
        slot.refresh = json.optInt("refresh", 30);
        slot.template = json.optString("template");
        slot.title = json.optString("title", null);
        return slot;
    }

    public String getTemplate() {
        return template;
    }
}
