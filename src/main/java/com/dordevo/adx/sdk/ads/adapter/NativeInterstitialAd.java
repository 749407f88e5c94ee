/*
 * Lays a native ad's view over the whole content view of GdprManager.activity and takes it off
 * again on release. show and release share shownView, and release reports a close only while that
 * view is still attached, then clears the load state through the parent.
 */
package com.dordevo.adx.sdk.ads.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.plugin.GdprManager;

/**
 * A native ad shown as an interstitial: its view covers the current activity until
 * AdsAgent.hideInterstitial releases it.
 */
public abstract class NativeInterstitialAd extends BaseInterstitialAd {

    private View shownView;

    /**
     * The view of the loaded ad, or null.
     */
    protected abstract View createAdView();

    @Override
    public void show(String page) {
        View view = createAdView();
        // With no ad view or no activity nothing is shown, loaded stays as it was, and no show is
        // reported.
        if (view == null || GdprManager.activity == null) {
            return;
        }
        if (adData != null) {
            adData.page = page;
        }
        // Cleared before the view is added, so the inherited isReady() reports false while the ad
        // is on screen.
        loaded = false;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewGroup) GdprManager.activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shownView = view;
        listener.onAdShow(adData);
    }

    @Override
    public void release(Activity activity) {
        // A view that is already detached, or a show that never ran, reports no close, so a second
        // release does not report one twice.
        if (shownView != null && shownView.getParent() != null) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
            listener.onAdClosed(adData);
        }
        shownView = null;
        super.release(activity);
    }
}
