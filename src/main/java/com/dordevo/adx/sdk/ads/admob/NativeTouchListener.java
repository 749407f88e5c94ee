/*
 * Sets touchPending on the owner for each touch event and lets the event through by returning
 * false.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class NativeTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    NativeTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.touchPending = true;
        return false;
    }
}
