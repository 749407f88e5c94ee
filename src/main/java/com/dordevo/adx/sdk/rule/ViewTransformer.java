/*
 * Static pass-throughs that set a view's translation, scale or rotation; each call writes one View
 * property directly and needs a non-null view.
 */
package com.dordevo.adx.sdk.rule;

import android.view.View;

/** Moves, scales and turns a view. */
public final class ViewTransformer {
    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }
}
