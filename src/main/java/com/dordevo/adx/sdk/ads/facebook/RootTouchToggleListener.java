/*
 * Touch listener on the ad's root layout that consumes touches unless a flag listener has set the
 * adapter's clicked field.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

class RootTouchToggleListener implements View.OnTouchListener {

    final FacebookNativeAdapter adapter;

    RootTouchToggleListener(FacebookNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // A set flag is cleared and false is returned, so each flag lets exactly one touch
        // through.
        return adapter.clicked ? (adapter.clicked=false) : true;
    }
}
