/*
 * Runs on GdprManager.handler after render. It detaches the ad view from any previous parent,
 * since an Android view can have only one, then passes the view to onAdShown so the listener can
 * attach it.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.ViewGroup;

class NativeAttachRunnable implements Runnable {
    final NativeAd owner;

    NativeAttachRunnable(NativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) owner.adView.getParent();
        if (parent != null) {
            parent.removeView(owner.adView);
        }
        owner.listener.onAdShown(owner, owner.adView);
    }
}
