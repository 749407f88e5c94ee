/*
 * Listener passed with task native views that show uses after no self ad is found; both callbacks
 * take no action.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.task.TaskViewListener;

class FineNativeTaskViewListener implements TaskViewListener {

    final FineNativeAd owner;

    FineNativeTaskViewListener(FineNativeAd owner) {
        this.owner = owner;
    }


    @Override
    public void onClose() {
    }

    @Override
    public void onShow() {

    }
}
