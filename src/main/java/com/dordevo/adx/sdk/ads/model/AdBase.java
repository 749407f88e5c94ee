package com.dordevo.adx.sdk.ads.model;

/**
 * Names an ad by network and type; what the adapters hand to the listener holder.
 */
public class AdBase {

    public String name;
    public String type;

    public AdBase() {
    }

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
