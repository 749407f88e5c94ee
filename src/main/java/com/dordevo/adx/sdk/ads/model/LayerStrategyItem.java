package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

import java.util.List;

/**
 * A "layer" item: url holds the weights of the layers, layers the networks of each.
 */
public class LayerStrategyItem extends PlatformConfig {

    public List<LayerItem> layers;

    /**
     * One layer: url holds the network weights, label the network order.
     */
    public static class LayerItem extends PlatformConfig {
        public String name;
        public int index;
    }
}
