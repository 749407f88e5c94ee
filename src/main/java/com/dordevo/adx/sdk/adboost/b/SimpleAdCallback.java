/*
 * Turns error, load and click into no-ops, so subclasses implement only onNo and onExit.
 */
package com.dordevo.adx.sdk.adboost.b;

public abstract class SimpleAdCallback extends AdCallback {
    @Override
    public void onAdError(String error) {
    }

    @Override
    public void onAdLoaded() {

    }

    public abstract void onNo();

    public abstract void onExit();

    @Override
    public void onAdClicked() {

    }
}
