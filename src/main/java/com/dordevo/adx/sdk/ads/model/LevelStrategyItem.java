package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A "level" item: which show of a page gets an ad, and the shows counted per page.
 */
public class LevelStrategyItem extends PlatformConfig {

    public String showAdLevel;
    public String showAdIndex;
    public Map<String, Integer> showTimes = new HashMap<String, Integer>();
}
