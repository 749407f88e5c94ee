/*
 * Task view listener tied to a FineBannerAd; its onShow and onClose callbacks take no action.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.task.TaskViewListener;

class FineBannerCloseListener implements TaskViewListener {

    final FineBannerAd owner;

    FineBannerCloseListener(FineBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onShow() {

    }
}
