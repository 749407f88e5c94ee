/*
 * Chooses an interstitial network for a page and shows it through several entry points that share
 * this singleton's state. The entry points gate a show with the inherited level and gap checks and
 * with AdsAgent.isAllowed. They then get an AdInfo from AdStrategy (or build a fineadboost one),
 * map its name to a BaseInterstitialAd in AdNetworkManager.interstitialAds, and hand the show to a
 * Runnable on GdprManager.handler. The delayed path is split into a startpos 1 call followed by a
 * startpos 2 call, which communicate through currentAd, currentUnit and gapBlocked.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.fineadboost.FineInterstitialAd;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.plugin.GdprManager;

public final class InterstitialManager extends BaseManager {

    private static InterstitialManager instance = new InterstitialManager();

    /**
     * Ad from the last selection; the startpos 2 call reuses the one picked by the startpos 1
     * call.
     */
    private AdInfo currentAd;
    /**
     * Package-private so the show Runnables can read it when they run; each selection overwrites
     * it and releaseInterstitial sets it to null.
     */
    BaseInterstitialAd currentUnit = null;
    /**
     * Carries the startpos 1 outcome to the startpos 2 call: true means phase 2 does nothing,
     * because phase 1 was blocked or already showed, and phase 2 resets it to false.
     */
    private boolean gapBlocked;
    /**
     * Epoch milliseconds read by hasGapCtrl; 0 means unset and is replaced there by
     * SdkConfig.lastUpdateTime.
     */
    public static long lastShowTime = 0;
    public static boolean showing = false;

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * Shows at once. Type 0 queries AdStrategy with true, type 1 with false, and type 2 prefers
     * fineadboost when it is enabled for the page; any other type keeps the previous currentAd.
     */
    public void showInterstitialByType(String page, int type) {

        // The switchin page skips level and gap control. Because of the &&, hasGapCtrl, which can
        // reset counters, runs only when hasLevelsCtrl has already blocked.
        if ("switchin".equals(page)) {
            // 切后台到前台
        } else {
            if (hasLevelsCtrl("interstitial", page)
                    && hasGapCtrl("interstitial", page)) {
                gapBlocked = true;
                return;
            }
        }

        // A true result from isAllowed stops the show here, as it does in the other entry points.
        if (AdsAgent.isAllowed("interstitial", page)) {
            return;
        }

        if (type == 0) {
            currentAd = AdStrategy.getInstance().getAdData("interstitial", page,
                    true);
        } else if (type == 1) {
            currentAd = AdStrategy.getInstance().getAdData("interstitial", page,
                    false);
        } else if (type == 2) {
            if (AdControls.getInstance().isFineBoostEnabled("interstitial", page)) {
                currentAd = new AdInfo();
                currentAd.type = "interstitial";
                currentAd.name = "fineadboost";
                currentAd.page = page;
            } else {
                currentAd = AdStrategy.getInstance().getAdData("interstitial", page,
                        false);
            }
        }

        if (currentAd != null) {
            // Lookup uses AdInfo.name, which is then replaced by the unit's platform name, the
            // name that later delay lookups use.
            currentUnit = AdNetworkManager.interstitialAds.get(currentAd.name);
            if (currentUnit != null) {
                currentAd.name = currentUnit.getPlatformName();

                Logger2.log("InterstitialManager",
                        "showInterstitial", currentAd.name,
                        currentAd.type, null, "==>" + "will show!");

                try {
                    // A FineInterstitialAd is shown on the calling thread, while other units are
                    // posted to the handler; this path makes no isReady check.
                    if (currentUnit instanceof FineInterstitialAd) {
                        currentUnit.show(page);
                    } else {
                        GdprManager.handler.post(new ShowInterstitialTask(this, page));
                    }
                } catch (Exception e) {
                    Logger2.logError("showInterstitial e", e);
                }
            }
        }

    }

    /**
     * Equivalent to showInterstitialDelayed with a fallback delay of 0, so phase 2 waits only for
     * a per-network configured delay.
     */
    public void showInterstitialWithGap(boolean isgap, int startpos, String page, int type) {

        showInterstitialDelayed(isgap, startpos, 0, page, type);
    }

    /**
     * Two-phase show. Phase 1 (startpos 1) applies level control, plus gap control when isgap is
     * true, and selects the ad. If delay is not enabled for that network, phase 1 returns and
     * leaves the show to phase 2; otherwise it shows now and sets gapBlocked so that phase 2
     * skips. Phase 2 (startpos 2) shows the phase 1 ad after that network's delay.
     */
    public void showInterstitialDelayed(boolean isgap, int startpos, int delaymill,
                                        String page, int type) {

        Logger2.log("InterstitialManager",
                "showInterstitial", null,
                "interstitial", page, "intersitital isgap=" + isgap
                        + ",startpos=" + startpos + ",page=" + page + ",type="
                        + type);

        if (AdsAgent.isAllowed("interstitial", page)) {
            return;
        }

        int delayTime = 0;

        // Without delayConfig, neither phase logic runs, and the call shows whatever currentAd and
        // currentUnit hold, with no delay.
        if (AdStrategy.getInstance().delayConfig != null) {

            if (startpos == 1) {
                if (isgap) {
                    if (hasLevelsCtrl("interstitial", page)
                            && hasGapCtrl("interstitial", page)) {
                        gapBlocked = true;
                        return;
                    }
                } else {
                    if (hasLevelsCtrl("interstitial", page)) {
                        gapBlocked = true;
                        return;
                    }
                }
            } else if (startpos == 2) {
                if (currentAd != null) {
                    if (gapBlocked) {
                        gapBlocked = false;
                        return;
                    } else {
                        gapBlocked = false;
                        // For example, if getDelayMillis returns 1500, the show is posted 1500 ms
                        // later; if it returns -1 and delaymill is 800, it waits 800 ms.
                        delayTime = AdStrategy.getInstance().delayConfig
                                .getDelayMillis(currentAd.name);

                        if (delayTime == -1) {
                            delayTime = delaymill;
                        }
                    }
                }
            }

            if (startpos == 1) {
                if (type == 0) {
                    currentAd = AdStrategy.getInstance().getAdData(
                            "interstitial", page, true);
                } else if (type == 1) {
                    currentAd = AdStrategy.getInstance().getAdData(
                            "interstitial", page, false);
                } else if (type == 2) {
                    if (AdControls.getInstance().isFineBoostEnabled(
                            "interstitial", page)) {
                        currentAd = new AdInfo();
                        currentAd.type = "interstitial";
                        currentAd.name = "fineadboost";
                        currentAd.page = page;
                    } else {
                        currentAd = AdStrategy.getInstance().getAdData(
                                "interstitial", page, false);
                    }
                }

                if (currentAd != null) {
                    currentUnit = AdNetworkManager.interstitialAds
                            .get(currentAd.name);
                    if (currentUnit != null) {
                        currentAd.name = currentUnit.getPlatformName();
                    }

                    // If delay is not enabled, phase 1 stops without showing. If it is enabled,
                    // gapBlocked is set and the code falls through to the final check with
                    // delayTime 0, so the ad shows now.
                    if (!AdStrategy.getInstance().delayConfig
                            .isDelayEnabled(currentAd.name)) {
                        gapBlocked = false;
                        return;
                    } else {
                        gapBlocked = true;
                    }
                }
            }

        }

        Logger2.log("InterstitialManager",
                "showInterstitial", null,
                "interstitial", page, "interstitial page=" + page
                        + ",delayMill=" + delaymill + ",delayTime=" + delayTime
                        + ",startpos=" + startpos + ",type=" + type);

        // Unlike showInterstitialByType, this path requires isReady; the task reads currentUnit
        // when it runs, not when it is posted.
        if (currentAd != null && currentUnit != null && currentUnit.isReady()) {
            Logger2.log("InterstitialManager",
                    "showInterstitial", currentAd.name,
                    currentAd.type, page, "==>" + "will show!");

            GdprManager.handler.postDelayed(
                    new DelayedShowInterstitialTask(this, page), delayTime);
        }

    }

    /**
     * Show path called by GiftManager. isAllowed and the level and gap checks gate it, the ad is
     * always fetched with true, and currentAd and gapBlocked are left unchanged.
     */
    public void showInterstitialPlain(String page) {

        if (AdsAgent.isAllowed("interstitial", page)
                || (hasLevelsCtrl("interstitial", page)
                && hasGapCtrl("interstitial", page))) {
            return;
        }

        AdInfo ai = AdStrategy.getInstance().getAdData("interstitial", page,
                true);
        if (ai != null) {
            currentUnit = AdNetworkManager.interstitialAds.get(ai.name);

            // A FineInterstitialAd with no gift template is not shown as an interstitial;
            // fineAdBoost's gift is shown instead, if fineAdBoost exists.
            if (currentUnit != null && currentUnit instanceof FineInterstitialAd
                    && !RuleMatcher.hasGiftTemplate()) {
                Logger2.log("InterstitialManager", "showInterstitialGift", ai.name, ai.type, page, "interstitial gift ctrl");

                if (AdNetworkManager.fineAdBoost != null) {
                    AdNetworkManager.fineAdBoost.showGift("interstitial");
                }

            } else if (currentUnit != null) {

                // Listeners receive the AdInfo, already carrying the platform name, before the
                // show is posted.
                ai.name = currentUnit.getPlatformName();
                AdsAgent.listenerHolder.onAdSelected(ai);

                try {
                    GdprManager.handler.post(new ShowInterstitialNowTask(this, page));
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    /**
     * Returns false when isAllowed returns true or when the check throws; otherwise
     * AdNetworkManager decides.
     */
    public boolean hasInterstitial(String page) {
        boolean hasAd = false;

        try {
            if (!AdsAgent.isAllowed("interstitial", page)) {

                hasAd = AdNetworkManager.hasInterstitial(page);
            }
        } catch (Exception e) {
            Logger2.logError("hasInterstitial e", e);
        }

        return hasAd;
    }

    /**
     * Releases the unit against GdprManager.activity and drops it. A show task still queued then
     * reads null, and its catch logs the exception.
     */
    public void releaseInterstitial() {
        try {
            if (currentUnit != null) {
                currentUnit.release(GdprManager.activity);
                currentUnit = null;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
