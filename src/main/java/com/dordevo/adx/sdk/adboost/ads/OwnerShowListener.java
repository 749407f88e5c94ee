/*
 * Relays task-view show and close events to the interstitial controller's listener as onAdExposed
 * and onAdClosed. It reads the listener at event time and skips the call when none is set.
 */
package com.dordevo.adx.sdk.adboost.ads;

import com.dordevo.adx.sdk.task.TaskViewListener;

class OwnerShowListener implements TaskViewListener {
    final InterstitialAdController owner;

    OwnerShowListener(InterstitialAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        if (owner.listener != null) {
            owner.listener.onAdExposed(owner);
        }
    }

    @Override
    public void onClose() {
        if (owner.listener != null) {
            owner.listener.onAdClosed(owner);
        }
    }
}
