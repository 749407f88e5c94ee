/*
 * Keeps one NativeAdsManager that loads batches of native ads, and picks the ad id to request from
 * the layer list in adData.adIds. loadAd with data stores the request and restarts the layer walk,
 * while loadAd with null reloads the stored request at currentLayer. The batch load is posted to
 * GdprManager.handler through LoadAdsTask, and NativeAdsLoadListener answers. On success it
 * refills remainingAds and clears loading; on error it calls reloadAd, which counts retries in
 * timeoutIndex and then moves to the next layer. nextNativeAd hands out cached ads and starts a
 * new load when the count runs out.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.model.AdIdEntry;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import org.json.JSONObject;

/**
 * Singleton that keeps a NativeAdsManager pool of batchSize ads and walks the adIds layers after
 * errors.
 */
public class FacebookNativeManager {
    private static FacebookNativeManager instance = new FacebookNativeManager();

    /**
     * Retries allowed on one layer before reloadAd moves on; updated from timeoutConfigs on each
     * loadAd with data.
     */
    protected int timeoutMax = 3;
    /**
     * Number of layers in adIds; it stays 0 when layerMode is 0 or adIds is empty, and in that
     * case reloadAd never retries.
     */
    protected int layerMax = 0;
    protected int currentLayer = 0;
    protected int timeoutIndex = 0;
    /**
     * Ads left in the current batch; reset to 5 on each successful load and lowered by
     * nextNativeAd.
     */
    int remainingAds = 5;
    /**
     * Blocks a new request with data while one is running; loadAd(null) ignores it.
     */
    boolean loading = false;

    public static FacebookNativeManager getInstance() {
        return instance;
    }

    private FacebookNativeManager() {
    }

    public void reloadAd() {
        // retry the current layer until the timeout count is used up, then move to the next layer
        if (layerMax > currentLayer) {
            // With timeoutMax 3, the first three errors raise timeoutIndex to 1, 2 and 3, and the
            // fourth resets it and moves currentLayer from 0 to 1.
            if (timeoutMax > timeoutIndex) {
                timeoutIndex++;
            } else {
                timeoutIndex = 0;
                currentLayer++;
            }
        }
        // Recomputed from the stored request, so the bound below follows adIds whenever layering
        // is on.
        if (AdControls.getInstance().layerMode != 0 && adData != null && adData.adIds != null && adData.adIds.size() > 0) {
            layerMax = adData.adIds.size();
        }
        if (layerMax > currentLayer) {
            // currentAd stays null when no layer was ever picked in loadAd, and then the walk
            // stops.
            if (currentAd != null) {
                // The last layer is retried only in layerMode 2; in other modes the walk
                // ends there.
                if (layerMax - 1 == currentLayer) {
                    if (AdControls.getInstance().layerMode == 2) {
                        Logger2.log("FacebookNativeManager", "reloadAd", adData.name, adData.type, adData.page, " id=" + currentAd.adId + ",layername=" + currentAd.layer + ",layersize=" + layerMax + ",layerindex=" + currentLayer + ", timeoutCount=" + timeoutMax + ",timeoutIndex=" + timeoutIndex);
                        loadAd(null);
                    } else {
                        loading = false;
                    }
                } else {
                    Logger2.log("FacebookNativeManager", "reloadAd", adData.name, adData.type, adData.page, " id=" + currentAd.adId + ",layername=" + currentAd.layer + ",layersize=" + layerMax + ",layerindex=" + currentLayer + ", timeoutCount=" + timeoutMax + ",timeoutIndex=" + timeoutIndex);
                    loadAd(null);
                }
            } else {
                loading = false;
            }
        }
        else
            loading = false;
    }

    /**
     * The last request passed in with data; loadAd(null) and the load listener both read it.
     */
    AdData adData;
    /**
     * The layer entry whose adId was chosen most recently.
     */
    protected AdIdEntry currentAd;

    public void loadAd(AdData data) {
        // A request with data proceeds only when idle, and a null request always proceeds, which
        // is the reload path.
        if (!loading || data == null) {
            loading = true;
            if (data != null) {
                // timeoutMax changes only when timeoutConfigs exists; optInt returns 0 for a
                // missing key, so {"default":2} without a "facebook" key gives 2.
                if (AdControls.getInstance().timeoutConfigs != null) {
                    final JSONObject timeouts = AdControls.getInstance().timeoutConfigs.get("facebook");
                    if (timeouts != null) {
                        if (timeouts.has("facebook")) {
                            timeoutMax = timeouts.optInt("facebook");
                        } else {
                            timeoutMax = timeouts.optInt("default");
                        }
                    } else {
                        timeoutMax = 3;
                    }
                }
                // A new request restarts the walk at layer 0 with no retries counted.
                layerMax = 0;
                currentLayer = 0;
                timeoutIndex = 0;
                this.adData = data;
                Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, adData.toString());
                if (AdControls.getInstance().layerMode != 0 && this.adData.adIds != null && this.adData.adIds.size() > 0) {
                    layerMax = this.adData.adIds.size();
                }
            }
            if (layerMax > 0) {
                // An available layer gives the entry at currentLayer; otherwise layerMode 2 falls
                // back to the last entry, and any other mode keeps the adId already on adData.
                if (AdStrategy.getInstance().isLayerAdAvailable(this.adData.type, this.adData.name)) {
                    currentAd = this.adData.adIds.get(currentLayer);
                    this.adData.adId = currentAd.adId;
                } else if (AdControls.getInstance().layerMode == 2) {
                    currentAd = this.adData.adIds.get(layerMax - 1);
                    this.adData.adId = currentAd.adId;
                }
            }
            // loading is cleared here so that a later request with data is not blocked.
            if (this.adData == null || TextUtils.isEmpty(this.adData.adId)) {
                Logger2.log("FacebookNativeManager", "loadAd", null, adData == null ? null : adData.type, adData == null ? null : adData.page, "adData or adId is null!");
                loading = false;
                return;
            }
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                AdSettings.addTestDevice(SdkConfig.testDeviceId);
            }
            // Created once with the adId in effect at that moment and batchSize; later loads reuse
            // this manager whatever adId they select.
            if (adsManager == null) {
                adsManager = new NativeAdsManager(AppContext.context, this.adData.adId, batchSize);
                if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                    AdSettings.addTestDevice(SdkConfig.testDeviceId);
                }
                adsManager.setListener(createListener());
                Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "init ad, id==" + this.adData.adId);
            }
            try {
                // loadAds runs on the handler's thread; loading stays true until
                // NativeAdsLoadListener answers.
                GdprManager.handler.post(new LoadAdsTask(this));
                Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "load ad");
            } catch (Exception e) {
                Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "loadAd error!");
            }
        }
    }

    /**
     * True after a batch loads; cleared on error and just before nextNativeAd starts a refill.
     */
    boolean adsLoaded;

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    NativeAdsManager adsManager;

    private NativeAdsManager.Listener createListener() {
        return new NativeAdsLoadListener(this);
    }

    /**
     * Matches the 5 that remainingAds is reset to after each load.
     */
    private final int batchSize = 5;

    public synchronized NativeAd nextNativeAd() {
        NativeAd nativeAd = null;
        if (adsManager == null)
            return null;
        try {
            nativeAd = adsManager.nextNativeAd();
        } catch (Exception e) {
            Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "create facebook native ads error!");
        }
        // Null when the manager has no ad to give or threw; the count is not lowered then.
        if (nativeAd == null)
            return null;
        // once the cached batch is used up, start loading a new one
        remainingAds--;
        // After a batch of 5 loads, the fifth ad handed out brings remainingAds to 0, and if no
        // load is running, loadAd(adData) restarts the layer walk and requests again.
        if (remainingAds <= 0 && !loading) {
            if (adsManager != null) {
                try {
                    adsLoaded = false;
                    loadAd(adData);
                } catch (Exception e) {
                    Logger2.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "FacebookNativeManagerload facebook native ads error!");
                }
            }
        }
        return nativeAd;
    }
}
