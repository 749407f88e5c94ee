/*
 * Touch filter for the AdMob native container. Only a down event that arrives while the adapter's
 * touchPending flag is set reaches the view, and it clears the flag; all other events are
 * consumed.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class ContainerGuardTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter adMobNativeAdapter;

    ContainerGuardTouchListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN)
            return true;

        if (adMobNativeAdapter.touchPending) {
            adMobNativeAdapter.touchPending = false;
            return false;
        } else {
            return true;
        }
    }
}
