/*
 * Base callback class for ad units: subclasses must handle clicks and errors, while loaded, shown,
 * exposed and closed default to doing nothing.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

import com.dordevo.adx.sdk.adboost.AdError;

public abstract class AdEventListener {
    public void onAdLoaded(AdUnit adUnit) {

    }

    public void onAdShown(AdUnit adUnit, View adView) {

    }

    public abstract void onAdClicked(AdUnit adUnit);

    public void onAdExposed(AdUnit adUnit) {

    }

    public void onAdClosed(AdUnit adUnit) {

    }

    public abstract void onAdError(AdUnit adUnit, AdError error);

}
