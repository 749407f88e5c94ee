package com.dordevo.adx.sdk.ads.adapter;

import android.view.View;

/**
 * Banner of one network. The ads.view.AdView container attaches the view of the ready one.
 */
public abstract class BaseBannerAd extends AdSource {

    public abstract View getView();
}
