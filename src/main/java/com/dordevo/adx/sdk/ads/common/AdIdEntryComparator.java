/*
 * Orders AdIdEntry objects by their price.
 */
package com.dordevo.adx.sdk.ads.common;

import com.dordevo.adx.sdk.ads.model.AdIdEntry;

import java.util.Comparator;

/**
 * Highest price first.
 */
class AdIdEntryComparator implements Comparator<AdIdEntry> {

    @Override
    public int compare(AdIdEntry a, AdIdEntry b) {
        // The swapped arguments give descending order: prices 2.5 and 1.0 put 2.5 first.
        return Float.compare(b.price, a.price);
    }
}
