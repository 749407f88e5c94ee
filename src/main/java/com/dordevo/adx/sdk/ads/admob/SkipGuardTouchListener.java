/*
 * Consumes every touch except a down that arrives while touchPending is set. That down clears the
 * flag and passes on, so one down gets through per setting of the flag.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class SkipGuardTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    SkipGuardTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || !owner.touchPending) {
            return true;
        }
        owner.touchPending = false;
        return false;
    }
}
