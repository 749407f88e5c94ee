package com.dordevo.adx.sdk.ads.adapter;

/**
 * Rewarded video of one network, shown by VideoAds. The reward reaches the host through
 * listener.onRewarded.
 */
public abstract class BaseVideoAdapter extends AdSource {

    public abstract void show(String page);
}
