package com.dordevo.adx.sdk.ads.adapter;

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
}
