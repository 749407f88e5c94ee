/*
 * Base ad callback: show and close default to no-ops, while click, error and load must be
 * implemented.
 */
package com.dordevo.adx.sdk.adboost.b;

public abstract class AdCallback {
    public void onAdShow() {
    }

    public abstract void onAdClicked();

    public void onAdClosed() {

    }

    public abstract void onAdError(String error);

    public abstract void onAdLoaded();
}
