package com.adxmi.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in of the Adxmi SDK's native ad (the ad service is not part of this project): load()
 * answers on the main looper with a plain ad, or with a no-fill error when the placement id is
 * empty; the registered action view reports the impression once attached, and its taps as clicks.
 */
public class AdxmiNativeAd {
    private final String placementId;
    private AdxmiNativeAdListener listener;

    public AdxmiNativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setNativeListener(AdxmiNativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onLoadError(this, new AdError(204, "no fill"));
            } else {
                listener.onLoadSuccess(this);
            }
        });
    }

    public String getTitle() {
        return "Adxmi ad " + placementId;
    }

    public String getDescription() {
        return "Adxmi native ad";
    }

    public String getActionName() {
        return "Install";
    }

    public void displayIcon(ImageView imageView) {
        imageView.setBackgroundColor(Color.rgb(255, 140, 0));
    }

    public void registerActionView(View view) {
        view.setOnClickListener(v -> listener.onClick(this));
        if (view.isAttachedToWindow()) {
            listener.onImpress(this);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onImpress(AdxmiNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
