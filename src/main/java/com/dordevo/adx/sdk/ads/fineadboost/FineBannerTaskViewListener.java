/*
 * Listener that FineBannerAd.getView passes with each task banner view; its show and close
 * callbacks take no action.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.task.TaskViewListener;

class FineBannerTaskViewListener implements TaskViewListener {

    final FineBannerAd owner;

    FineBannerTaskViewListener(FineBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
    }
}
