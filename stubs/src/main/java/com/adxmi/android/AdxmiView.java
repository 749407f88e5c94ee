package com.adxmi.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in of the Adxmi SDK's media view (the SDK is not part of this project): a plain block. */
public class AdxmiView extends View {
    public AdxmiView(Context context) {
        super(context);
    }

    public void load(AdxmiNativeAd ad) {
        setBackgroundColor(Color.rgb(70, 130, 180));
    }
}
