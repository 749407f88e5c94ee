/*
 * Passes Vungle playback events for the interstitial adapter on to its adListener, but only when
 * the event's id matches the adapter's placementId. A start is reported as shown. An end reports a
 * click when the call to action was tapped, then a close. completedView is not read here, so
 * interstitials report no reward. Errors with the not-initialized code restart VungleManager.init.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;
import com.dordevo.adx.sdk.rule.Logger2;

class VungleInterstitialPlayCallback implements PlayAdCallback {
    final VungleInterstitialAdapter adapter;

    VungleInterstitialPlayCallback(VungleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdStart(String id) {
        if (id.equals(adapter.placementId)) {
            adapter.adListener.onAdShow(adapter.adData);
        }
    }

    @Override
    public void onAdEnd(String id, boolean completedView,
                        boolean isCTAClicked) {

        if (id.equals(adapter.placementId)) {
            if (isCTAClicked) {
                adapter.adListener.onAdClicked(adapter.adData);
            }

            adapter.adListener.onAdClosed(adapter.adData);
        }
    }

    @Override
    public void onError(String id, Throwable throwable) {
        try {
            VungleException e = (VungleException) throwable;
            if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                VungleManager.getInstance().init();
            }
        } catch (ClassCastException ce) {
            Logger2.log(ce.getMessage());
        }

        // Unlike a load error, this does not call reset.
        if (adapter.placementId.equals(id)) {
            adapter.adListener.onAdError(adapter.adData,
                    throwable.getMessage(), null);
        }
    }
}
