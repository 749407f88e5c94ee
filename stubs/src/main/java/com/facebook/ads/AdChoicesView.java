package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): the small "ad choices" mark
 * shown beside a native ad, a plain square.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        int side = (int) (16 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(side);
        setMinimumHeight(side);
        setBackgroundColor(Color.rgb(66, 103, 178));
    }
}
