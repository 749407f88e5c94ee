/*
 * Listener passed with task native views when show chooses the task source first; its show and
 * close callbacks take no action.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.task.TaskViewListener;

class FineNativeTaskFallbackListener implements TaskViewListener {

    final FineNativeAd owner;

    FineNativeTaskFallbackListener(FineNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {

    }
    @Override
    public void onClose() {
    }
}
