package com.dordevo.adx.sdk.ads.common;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes the parts of a banner-style native layout for the screen: a strip as wide as the screen
 * and one banner unit high, a square icon that fills its height and text that fits beside it.
 */
public class AdLayoutHelper {

    public ViewGroup.LayoutParams iconParams;
    public TextView titleView;
    public TextView descView;
    public ViewGroup.LayoutParams bannerParams;

    public static void adjust(AdLayoutHelper helper) {
        int heightDp = AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728 ? 90 : 50;
        int height = (int) (heightDp * AdSize.density);
        helper.iconParams.width = height;
        helper.iconParams.height = height;
        helper.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, heightDp * 0.3f);
        helper.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, heightDp * 0.24f);
        helper.bannerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
