package com.dordevo.adx.sdk.ads;

import android.app.Activity;

import com.dordevo.adx.sdk.ads.manager.NativeAds;

/**
 * x, y, w and h hold the left, top, right and bottom margins from AdsAgent.showNative.
 */
final class ShowNativeTask implements Runnable{

    final Activity activity;
    final int x;
    final int y;
    final int w;
    final int h;
    final String placement;

    ShowNativeTask(Activity activity, int x, int y, int w, int h, String placement) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.placement = placement;
    }
    public void run() {
        NativeAds.getInstance().show(activity, x, y, w, h, placement);
    }
}
