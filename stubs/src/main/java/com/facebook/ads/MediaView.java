package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): the view a native ad's cover
 * image is shown in, declared in layouts.
 */
public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setImageDrawable(new ColorDrawable(ad.getAdCoverImage().color));
    }
}
