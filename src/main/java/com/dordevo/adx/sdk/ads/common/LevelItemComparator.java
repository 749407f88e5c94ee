/*
 * Orders platform configs by their weight.
 */
package com.dordevo.adx.sdk.ads.common;

import com.dordevo.adx.sdk.plugin.PlatformConfig;

import java.util.Comparator;

/**
 * Highest priority first.
 */
class LevelItemComparator implements Comparator<PlatformConfig> {

    @Override
    public int compare(PlatformConfig a, PlatformConfig b) {
        // Taking a from b gives descending order: weights 5 and 9 put 9 first.
        return b.weight - a.weight;
    }
}
