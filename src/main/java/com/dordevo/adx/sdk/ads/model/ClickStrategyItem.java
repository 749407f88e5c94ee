package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

/**
 * A "click" item of the interstitial or native strategy.
 */
public class ClickStrategyItem extends PlatformConfig {

    public String hideClose;
    public String clickCtrl;
    public String action;
}
