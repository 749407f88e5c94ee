/*
 * Holds a banner size in dp and turns it into pixels for a context. A width of -1 is returned
 * as-is, and a height of -2 selects a height from the smallest screen side.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dordevo.adx.sdk.rule.DeviceInfo;

public final class BannerAdSize {

    public static final BannerAdSize BANNER = new BannerAdSize(320, 50);

    public static final BannerAdSize MEDIUM_RECTANGLE = new BannerAdSize(320, 250);

    public static final BannerAdSize FULL_WIDTH = new BannerAdSize(-1, -2);

    // Banner height chosen from the smallest screen side in dp
    private static int computeAdaptiveHeight(Context context) {
        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Takes the smaller screen side in dp. For example, 1080x1920 px at density 3 gives 360
        // dp, which picks 50 dp, or 150 px.
        int smallestDp = (int) ((widthPixels > heightPixels ? heightPixels : widthPixels) / metrics.density);
        // Screens under 320 dp also keep this 50.
        int heightDp = 50;
        if (smallestDp >= 320 && smallestDp < 468) {
            heightDp = 50;
        } else if (smallestDp >= 468 && smallestDp < 728) {
            heightDp = 60;
        } else if (smallestDp >= 728) {
            heightDp = 90;
        }

        return (int) (heightDp * metrics.density);
    }

    private final int height;

    private final int width;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight(Context context) {
        switch (height) {
        case -2:
            return computeAdaptiveHeight(context);
        }
        return (int) (height * DeviceInfo.getDensity(context));

    }

    public int getWidth(Context context) {
        switch (width) {
        case -1:
            // -1 is returned unscaled, so the caller gets the full-width marker rather than a
            // pixel count.
            return -1;
        }
        return (int) (width * DeviceInfo.getDensity(context));

    }
}
