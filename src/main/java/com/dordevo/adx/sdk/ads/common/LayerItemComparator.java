/*
 * Orders layer items by their name.
 */
package com.dordevo.adx.sdk.ads.common;

import com.dordevo.adx.sdk.ads.model.LayerStrategyItem;

import java.util.Comparator;

/**
 * Layers by name, so "layer1" comes before "layer2".
 */
class LayerItemComparator implements Comparator<LayerStrategyItem.LayerItem> {

    @Override
    public int compare(LayerStrategyItem.LayerItem a, LayerStrategyItem.LayerItem b) {
        // String.valueOf turns a null name into "null" rather than throwing. The order is by text,
        // so "layer10" comes before "layer2".
        return String.valueOf(a.name).compareTo(String.valueOf(b.name));
    }
}
