/*
 * Touch listener for the ad tag label that returns true, consuming every touch so the label's own
 * touch handling never runs.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

class AdTagTouchListener implements View.OnTouchListener {
    final FacebookNativeAdapter adapter;

    AdTagTouchListener(FacebookNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
