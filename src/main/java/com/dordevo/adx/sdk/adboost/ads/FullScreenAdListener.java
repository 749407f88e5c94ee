/*
 * Ad listener adding required callbacks for a full-screen ad showing and closing.
 */
package com.dordevo.adx.sdk.adboost.ads;

public abstract class FullScreenAdListener extends AdEventListener {
    public abstract void onInterstitialShow(AdUnit ad);

    public abstract void onInterstitialClose(AdUnit ad);
}
