package com.dordevo.adx.sdk.ads.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Singleton that shows the native ad the strategy picks, either in a rectangle laid over the
 * activity or in a frame of the host's own layout inside a host container. The adapter draws its
 * ad into the container it is given.
 */
public final class NativeAds {

    private static NativeAds instance = new NativeAds();

    private ViewGroup shown;

    public static NativeAds getInstance() {
        return instance;
    }

    public static void onCreate(Activity activity) {
        instance.hide();
    }

    public static void onDestroy(Activity activity) {
        if (instance.shown != null && instance.shown.getContext() == activity) {
            instance.hide();
        }
    }

    /**
     * The host layout is inflated into the container, and the ad is drawn inside it.
     */
    public static void attach(ViewGroup container, int layoutId, String page) {
        if (!instance.isReady(page)) {
            return;
        }
        ViewGroup frame = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        container.removeAllViews();
        container.addView(frame);
        instance.showIn(frame, container.getWidth(), container.getHeight(), page);
    }

    /**
     * The margins are in pixels from the edges of the activity's content.
     */
    public void show(Activity activity, int left, int top, int right, int bottom, String page) {
        hide();
        FrameLayout frame = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(left, top, right, bottom);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame, params);
        showIn(frame, AdSize.getWidthPixels() - left - right, AdSize.getHeightPixels() - top - bottom, page);
    }

    public void hide() {
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }

    public boolean isReady(String page) {
        try {
            return !AdsAgent.isAllowed("native", page) && AdNetworkManager.hasNative(page);
        } catch (Exception e) {
            Logger2.logError("hasNative e", e);
            return false;
        }
    }

    private void showIn(ViewGroup frame, int width, int height, String page) {
        shown = frame;
        AdInfo ai = AdStrategy.getInstance().getAdData("native", page, true);
        BaseAdapter unit = ai == null ? null : AdNetworkManager.nativeAds.get(ai.name);
        if (unit != null) {
            ai.name = unit.getPlatformName();
            AdsAgent.listenerHolder.onAdSelected(ai);
            unit.container = frame;
            unit.width = width;
            unit.height = height;
            unit.show(page);
        }
    }
}
