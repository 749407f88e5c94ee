/*
 * Orders "layer:weight" map entries by their weight.
 */
package com.dordevo.adx.sdk.ads.common;

import java.util.Comparator;
import java.util.Map;

/**
 * Heaviest layer first, from "layer:weight" entries.
 */
class LayerWeightComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        // Both weights are parsed on every comparison, and a value that is not a number throws out
        // of the sort. For 30 and 70, 70 comes first.
        return Integer.parseInt(b.getValue()) - Integer.parseInt(a.getValue());
    }
}
