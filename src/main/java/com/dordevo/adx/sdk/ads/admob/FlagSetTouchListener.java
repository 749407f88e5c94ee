/*
 * Sets the owner's touchPending on every touch event and returns false, so the view's own handling
 * still runs.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class FlagSetTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    FlagSetTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.touchPending = true;
        return false;
    }
}
