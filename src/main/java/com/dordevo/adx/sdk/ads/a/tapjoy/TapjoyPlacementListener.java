/*
 * Turns Tapjoy placement events into calls on the owning adapter's adListener and keeps the
 * adapter's loading and ready flags in step. A request ends in one of three ways. With no content,
 * a no-fill is reported and loading is cleared. On failure, a no-fill is reported and reset is
 * called. Otherwise content later turns ready, which clears loading, sets ready and reports load
 * success. Showing or dismissing the content clears ready, so isReady stops returning true for a
 * spent ad. Purchase and reward requests are ignored.
 */
package com.dordevo.adx.sdk.ads.a.tapjoy;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.dordevo.adx.sdk.rule.Logger2;

class TapjoyPlacementListener implements TJPlacementListener {

    final TapjoyVideoAdapter owner;

    TapjoyPlacementListener(TapjoyVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // When content is available but not yet cached, loading stays true until onContentReady.
        // When there is no content, the no-fill is reported and loading is cleared so a new
        // request can go out.
        if (placement.isContentAvailable()) {
            Logger2.log("TapjoyVideo has ad but not download finished!");
        } else {
            Logger2.log("TapjoyVideo has no ad!");
            owner.adListener.onAdNoFound(owner.adData);
            owner.loading = false;
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError tjError) {
        Logger2.log("TapjoyVideo video onRequestFailure!");
        owner.adListener.onAdNoFound(owner.adData);
        if (tjError != null) {
            Logger2.log("TapjoyVideo Code = " + tjError.code);
            Logger2.log("TapjoyVideo msg = " + tjError.message);
        }
        owner.reset();
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // This is cleared whether or not content is ready, so a not-ready callback still lets a
        // later loadAd get past its duplicate-request guard.
        owner.loading = false;
        if (placement.isContentReady()) {
            owner.ready = true;
            Logger2.log("TapjoyVideo ad download finished!!");
            // Passing the singleton is the same as passing owner, since the adapter's constructor
            // is private and the static instance is the only object created.
            owner.adListener.onAdLoadSucceeded(owner.adData, TapjoyVideoAdapter.getInstance());
        } else {
            Logger2.log("TapjoyVideo ad not download finished!!");
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        owner.ready = false;
        owner.adListener.onAdShow(owner.adData);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // The reward comes with the video's completion (TapjoyVideoListener), not with the dismiss.
        owner.ready = false;
        owner.adListener.onAdClosed(owner.adData);
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }

}
