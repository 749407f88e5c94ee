package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): a banner view. A rendered ad
 * shows as a solid strip whose tap is the click.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    clickListener.adClicked(ad);
                }
            }
        });
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void renderAd(AppLovinAd ad) {
        this.ad = ad;
        setBackgroundColor(Color.rgb(0, 119, 190));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
