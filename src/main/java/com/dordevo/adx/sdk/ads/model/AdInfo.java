/*
 * Adds the page, layer and weight of a strategy pick to the name and type; toString joins all five
 * fields into one name=value line.
 */
package com.dordevo.adx.sdk.ads.model;

/**
 * The network AdStrategy picked for a request.
 */
public class AdInfo extends AdBase {

    public String page;
    public String layerName;
    public int weight;

    @Override
    public String toString() {
        return "name=" + name + ", type=" + type + ", page=" + page + ", layerName=" + layerName
                + ", weight=" + weight;
    }
}
