package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): ad sizes.
 */
public final class AdSize {
    public static final AdSize INTERSTITIAL = new AdSize();

    private AdSize() {
    }
}
