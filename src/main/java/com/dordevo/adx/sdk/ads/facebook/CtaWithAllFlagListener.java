/*
 * Sets the adapter's clicked flag when the call-to-action view is touched in click mode 5, letting
 * RootTouchToggleListener pass one touch.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

class CtaWithAllFlagListener implements android.view.View.OnTouchListener {

    final FacebookNativeAdapter adapter;

    CtaWithAllFlagListener(FacebookNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        adapter.clicked = true;
        // Returns false, so the view still gets the touch itself.
        return false;
    }
}
