/*
 * Passes Vungle playback events for the video adapter on to adListener, but only for events whose
 * id equals the adapter's placementId. An end reports, in order, a reward when the view completed,
 * a click when the call to action was tapped, and then a close, so any reward comes before
 * onAdClosed. Errors with the not-initialized code restart VungleManager.init and are reported to
 * onAdError.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;
import com.dordevo.adx.sdk.rule.Logger2;

class VungleVideoPlayCallback implements PlayAdCallback {

    final VungleVideoAdapter adapter;

    VungleVideoPlayCallback(VungleVideoAdapter adapter) {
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
            // Example: a skipped video with a tap on the call to action gives onAdClicked then
            // onAdClosed, with no onRewarded.
            if (completedView) {
                adapter.adListener.onRewarded(adapter.adData);
            }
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
