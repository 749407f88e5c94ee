/*
 * Plain data holder for one provider entry: name, token, url and region.
 */
package com.dordevo.adx.sdk.plugin;

public class ProviderInfo {

    public String name;
    public String token;
    public String url;
    public String region;
}
