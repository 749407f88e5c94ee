/*
 * Runnable that replaces every child of an AdView with that view's current bannerView when run.
 */
package com.dordevo.adx.sdk.ads.view;

/**
 * 将横幅视图添加到容器中
 */
class AdAttachTask implements Runnable {

    final AdView adView;

    AdAttachTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.removeAllViews();
        adView.addView(adView.bannerView);
    }

}
