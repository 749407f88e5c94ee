/*
 * Sets the owner's touchPending on every touch and returns false so the event still reaches the
 * view; SkipGuardTouchListener reads and clears that flag.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class InterstitialTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    InterstitialTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.touchPending = true;
        return false;
    }
}
