/*
 * Handles Vungle load results for the video adapter. A load for any id stamps loadTime, clears
 * loading and reports onAdLoaded. An error with the not-initialized code restarts
 * VungleManager.init, and an error for the current placementId is reported and the adapter is
 * reset.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class VungleVideoLoadCallback implements LoadAdCallback {

    final VungleVideoAdapter adapter;

    VungleVideoLoadCallback(VungleVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoad(String id) {
        adapter.loadTime = System.currentTimeMillis();
        adapter.loading = false;
        adapter.adListener.onAdLoaded(adapter.adData);
    }

    @Override
    public void onError(String id, Throwable throwable) {
        try {
            // A throwable that is not a VungleException skips the init check but still reaches the
            // report below.
            VungleException e = (VungleException) throwable;
            if (e.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED) {
                VungleManager.getInstance().init();
            }
        } catch (ClassCastException ce) {

        }
        if (id.equals(adapter.placementId)) {
            adapter.adListener.onAdError(adapter.adData,throwable.getMessage(), null);
            adapter.reset();
        }
    }

}
