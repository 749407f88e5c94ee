package com.google.android.gms.ads;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): banner sizes in dp,
 * -1 for the full width.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
