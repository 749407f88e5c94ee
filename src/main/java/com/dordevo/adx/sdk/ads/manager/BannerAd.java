/*
 * Keeps one AdView, bound to whichever activity last created or showed it. onCreate and show build
 * a view for that activity. show adds the view to the activity's content frame only once and then
 * makes it visible. onDestroy detaches and drops the view only when it belongs to the activity
 * being destroyed, so one activity's teardown leaves another activity's banner in place.
 */
package com.dordevo.adx.sdk.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.view.AdView;
import com.dordevo.adx.sdk.plugin.GdprManager;

/**
 * Singleton that owns the banner container of the host activity. Showing adds the auto-refreshing
 * AdView over the activity's content at the given gravity; hiding makes it invisible, which stops
 * the refresh.
 */
public final class BannerAd {

    private static BannerAd instance = new BannerAd();

    AdView adView;

    public static BannerAd getInstance() {
        return instance;
    }

    public static void onCreate(Activity activity) {
        instance.adView = new AdView(activity);
    }

    public static void onDestroy(Activity activity) {
        AdView view = instance.adView;
        if (view != null && view.getContext() == activity) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            instance.adView = null;
        }
    }

    public void show(Activity activity, int gravity) {
        // A view built for another activity is not put into this one's hierarchy, so a new one is
        // made.
        if (adView == null || adView.getContext() != activity) {
            adView = new AdView(activity);
        }
        adView.setBannerGravity(gravity);
        // Skipping addView when the view already has a parent keeps it from being added twice. A
        // repeat call only updates gravity and visibility, because the layout params keep the
        // gravity from the first add.
        if (adView.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }
        adView.setVisibility(View.VISIBLE);
    }

    public void hide(Context context) {
        if (adView != null) {
            // Hiding is posted to the handler rather than done inline, so it takes effect later on
            // that handler's thread. With no view, nothing is posted.
            GdprManager.handler.post(new HideViewTask(this));
        }
    }

    public boolean isReady() {
        // True only when AdsAgent.isAllowed gives false for banners and a banner network is
        // present.
        return !AdsAgent.isAllowed("banner", null) && AdNetworkManager.hasBanner();
    }
}
