package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

/**
 * A "delay" item of the interstitial strategy.
 */
public class DelayStrategyItem extends PlatformConfig {

    public String posWeight;
    public String delayTime;
    public String delayType;
    public String startPos;
}
