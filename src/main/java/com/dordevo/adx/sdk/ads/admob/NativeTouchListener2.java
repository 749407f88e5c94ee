package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

class NativeTouchListener2 implements View.OnTouchListener {
    final AdMobNativeAdapter adMobNativeAdapter;

    NativeTouchListener2(AdMobNativeAdapter nativeAd) {
        this.adMobNativeAdapter = nativeAd;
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
