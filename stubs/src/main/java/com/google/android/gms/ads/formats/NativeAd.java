package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): a native ad's assets
 * (plain texts, whose headline tells a non-personalised ad, and solid-colour images) and the
 * listener that hears a tap on its view.
 */
public abstract class NativeAd {
    final AdListener listener;
    private final String adUnitId;
    private final boolean nonPersonalised;
    final Image icon = new Image(Color.rgb(251, 188, 5));

    NativeAd(String adUnitId, AdListener listener, boolean nonPersonalised) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.nonPersonalised = nonPersonalised;
    }

    public CharSequence getHeadline() {
        return nonPersonalised ? "Test ad, not personalised" : "Test ad";
    }

    public CharSequence getBody() {
        return "Native ad of unit " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Color.rgb(52, 168, 83)));
    }

    public static class Image {
        private final Drawable drawable;

        Image(int color) {
            drawable = new ColorDrawable(color);
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
