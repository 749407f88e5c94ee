package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner view that
 * fills itself with a plain colour when a load with a unit id succeeds (its description telling a
 * non-personalised ad), fails with no fill without one, and reports a tap as opened and leaving
 * the app.
 */
public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(size.width < 0 ? 0 : (int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(AdRequest.NO_FILL);
                } else {
                    setBackgroundColor(Color.rgb(66, 133, 244));
                    setContentDescription(request.nonPersonalised ? "Test ad, not personalised" : "Test ad");
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
