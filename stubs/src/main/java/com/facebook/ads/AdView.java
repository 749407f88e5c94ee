package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner. It
 * loads when it has a placement id (else fails with no fill) and then shows a solid strip whose
 * tap is the click.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(AdView.this, new AdError(AdError.NO_FILL));
                } else {
                    setBackgroundColor(Color.rgb(66, 103, 178));
                    setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
