package com.dordevo.adx.sdk.ads.common;

import android.graphics.Color;

/**
 * Placeholder colour of a native container until its ad is drawn.
 */
public class NativeStyle {

    public static int backgroundColor = Color.LTGRAY;
}
