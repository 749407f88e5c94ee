/*
 * Orders ad sources by the price each reports.
 */
package com.dordevo.adx.sdk.ads.common;

import com.dordevo.adx.sdk.ads.adapter.AdSource;

import java.util.Comparator;

/**
 * Highest price first.
 */
class AdSourcePriceComparator implements Comparator<AdSource> {

    @Override
    public int compare(AdSource a, AdSource b) {
        // The swapped arguments give descending order: prices 3.0 and 0.5 put 3.0 first.
        return Float.compare(b.getPrice(), a.getPrice());
    }
}
