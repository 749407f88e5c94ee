package com.dordevo.adx.sdk.ads.adxmi;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records that the view was touched. Returning false leaves the event unconsumed, so the view
 * still handles it.
 */
class AdxmiTouchMarkListener implements View.OnTouchListener{
    final AdxmiNativeManager owner;

    AdxmiTouchMarkListener(AdxmiNativeManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.touched = true;
        return false;
    }
}
