/*
 * Runnable that AdsAgent.showNative posts to the UI thread after its readiness check, carrying the
 * activity, margins and placement unchanged into NativeAds.show.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;

import com.dordevo.adx.sdk.ads.manager.NativeAds;

/**
 * Holds the left, top, right and bottom margins from AdsAgent.showNative.
 */
final class ShowNativeTask implements Runnable{

    final Activity activity;
    final int left;
    final int top;
    final int right;
    final int bottom;
    final String placement;

    ShowNativeTask(Activity activity, int left, int top, int right, int bottom, String placement) {
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.placement = placement;
    }
    /**
     * No catch here, so an exception from NativeAds.show propagates on the UI thread.
     */
    public void run() {
        NativeAds.getInstance().show(activity, left, top, right, bottom, placement);
    }
}
