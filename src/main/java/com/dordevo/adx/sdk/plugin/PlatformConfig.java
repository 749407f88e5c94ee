/*
 * Plain data holder for one platform entry: label, channel, weight and url.
 */
package com.dordevo.adx.sdk.plugin;

public class PlatformConfig {

    public String label;
    public String channel;
    public Integer weight;
    public String url;
}
