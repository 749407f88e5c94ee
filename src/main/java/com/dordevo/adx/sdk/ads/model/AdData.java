package com.dordevo.adx.sdk.ads.model;

import java.util.List;

/**
 * One configured ad unit of a network, built by AdStrategy from the "id" and "layerid" nodes.
 */
public class AdData extends AdInfo {

    public String adId;
    /**
     * The ids of the layers, highest price first and "default" last; null without layers.
     */
    public List<AdIdEntry> adIds;

    public AdData() {
    }

    public AdData(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return super.toString() + ", adId=" + adId;
    }
}
