package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

/**
 * A "base" (or "gift") item: label holds the order, url the weights.
 */
public class BaseStrategyItem extends PlatformConfig {

    public String ecpmLevel;
    public String video;
    public String before;
    public int switchFlag;
}
