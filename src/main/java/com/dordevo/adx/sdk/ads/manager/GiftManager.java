/*
 * Checks whether a video or interstitial gift ad is available for a page and shows one, delegating
 * to VideoAds and InterstitialManager and counting each show in AdStrategy.showCount.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.plugin.SdkConfig;

public final class GiftManager {

    private static GiftManager instance = new GiftManager();

    public static GiftManager getInstance() {
        return instance;
    }

    /**
     * True only when the SDK is enabled and the page is not gift-controlled. With a preferred type
     * set, either kind of ready ad counts regardless of the per-type enable flags; otherwise that
     * type must also be enabled. An exception yields false.
     */
    public static boolean hasGift(String page) {

        boolean hasGift = false;
        try {
            if (SdkConfig.enabled
                    && !RuleMatcher.isPageCtrl("gift", page, null)) {

                if (AdStrategy.getPreferredType() != -1
                        && (VideoAds.getInstance().isReady(page) || InterstitialManager.getInstance()
                        .hasInterstitial(page))) {
                    hasGift = true;
                } else if (AdStrategy.isAdTypeEnabled("video")
                        && VideoAds.getInstance().isReady(page)) {
                    hasGift = true;
                } else if (AdStrategy.isAdTypeEnabled("interstitial")
                        && InterstitialManager.getInstance().hasInterstitial(page)) {
                    hasGift = true;
                }
            }
        } catch (Exception e) {
            Logger2.logError("hasGift e", e);
        }

        return hasGift;
    }

    /**
     * Random priority 0 tries video first and falls back to an enabled interstitial; priority 1
     * tries interstitial first and falls back to an enabled video. The first choice skips the
     * enable check, any other value shows nothing, and showCount rises only when something is
     * shown.
     */
    public void consumeGift(String page) {

        // 0:video, 1:interstitial
        int index = AdStrategy.getRandomPriority();

        if (index == 0) {
            if (VideoAds.getInstance().isReady(page)) {
                VideoAds.getInstance().show(page);
                AdStrategy.getInstance().showCount++;
            } else if (AdStrategy.isAdTypeEnabled("interstitial")
                    && InterstitialManager.getInstance().hasInterstitial(page)) {
                InterstitialManager.getInstance().showInterstitialPlain(page);
                AdStrategy.getInstance().showCount++;
            }
        } else if (index == 1) {
            if (InterstitialManager.getInstance().hasInterstitial(page)) {
                InterstitialManager.getInstance().showInterstitialPlain(page);
                AdStrategy.getInstance().showCount++;
            } else if (AdStrategy.isAdTypeEnabled("video")
                    && VideoAds.getInstance().isReady(page)) {
                VideoAds.getInstance().show(page);
                AdStrategy.getInstance().showCount++;
            }
        }
    }
}
