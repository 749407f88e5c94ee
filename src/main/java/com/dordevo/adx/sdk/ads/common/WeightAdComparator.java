/*
 * Orders ads by their weight.
 */
package com.dordevo.adx.sdk.ads.common;

import com.dordevo.adx.sdk.ads.model.AdInfo;

import java.util.Comparator;

/**
 * Heavier first.
 */
class WeightAdComparator implements Comparator<AdInfo> {

    @Override
    public int compare(AdInfo a, AdInfo b) {
        // Taking a from b gives descending order: weights 2 and 7 put 7 first.
        return b.weight - a.weight;
    }
}
