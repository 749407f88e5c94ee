package com.dordevo.adx.sdk.ads.view;

import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.ads.common.AdConfig;

/**
 * A self-reposting loop on adView.handler that ends only when stopRefresh removes it.
 */
class AdRefreshTask implements Runnable {

    final AdView adView;

    AdRefreshTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // 判断广告是否能够显示
        if (!adView.canShow()) {
            // Clears any shown banner while display is not allowed, then retries after 5 s.
            adView.removeAllViews();
            // 间隔一段时间再次尝试刷新广告
            adView.handler.postDelayed(this, 5 * 1000);
        } else {
            adView.loadNextAd();
            // Converts seconds to ms, so a value of 30 reposts after 30000 ms. The host's
            // AdsAgent.setRefreshInterval, when set, wins over the served banner slot.
            int seconds = AdConfig.refreshInterval > 0 ? AdConfig.refreshInterval
                    : AdBoostConfig.getInstance().getRefreshSeconds("banner");
            adView.refreshInterval = seconds * 1000;
            adView.handler.postDelayed(this, adView.refreshInterval);
        }
    }
}
