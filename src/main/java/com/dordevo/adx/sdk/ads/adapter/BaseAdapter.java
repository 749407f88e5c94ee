package com.dordevo.adx.sdk.ads.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Native ad of one network. NativeAds sets the container and its size in pixels before show, and
 * the adapter lays its ad view into that container.
 */
public abstract class BaseAdapter extends AdSource {

    public ViewGroup container;
    public int width;
    public int height;

    public abstract void show(String page);

    /**
     * Lays the ad's view into the container, taking it first from where it was shown before, and
     * reports the show.
     */
    protected void showView(String page, View view) {
        adData.page = page;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        listener.onAdShow(adData);
    }
}
