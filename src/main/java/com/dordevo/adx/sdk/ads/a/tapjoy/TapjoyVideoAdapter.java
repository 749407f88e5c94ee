/*
 * Adapts Tapjoy video ads to the BaseVideoAdapter contract as one shared instance. loadAd parses
 * the app key and placement name from adData.adId. It then either connects the SDK through
 * initSdk, whose TapjoyConnectListener calls back into loadVideo, or goes straight to loadVideo.
 * loadVideo creates the TJPlacement, wires TapjoyPlacementListener and TapjoyVideoListener to it,
 * and requests content. Those listeners set the loading and ready flags that isReady and show
 * read.
 */
package com.dordevo.adx.sdk.ads.a.tapjoy;

import android.text.TextUtils;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.Hashtable;

public class TapjoyVideoAdapter extends BaseVideoAdapter {

    /**
     * Created eagerly and never reassigned, so getInstance returns this object to the adapter's
     * callers and to its listener classes alike.
     */
    private static TapjoyVideoAdapter instance = new TapjoyVideoAdapter();

    private TapjoyVideoAdapter() {
    }

    public static TapjoyVideoAdapter getInstance() {
        return instance;
    }

    /**
     * Created on the first successful loadVideo and reused after that. It stays bound to the
     * placementName in effect then, so a later adId with another placement name does not replace
     * it.
     */
    private TJPlacement placement;

    String placementName = "";
    String appKey = "";

    @Override
    public void loadAd(AdData data) {
        if (loading && adData != null)  //避免重复请求
            return ;

        super.loadAd(data);

        if (!canLoad()) {
            Logger2.log("TapjoyVideo loadAd checkId error --");
            return;
        }

        // adId is "appKey||placementName"
        if (!TextUtils.isEmpty(adData.adId)) {
            // Example: "key123||video" gives appKey "key123" and placementName "video". An id
            // without "||" yields one element, which leaves both fields at their earlier values.
            String[] splits = adData.adId.split("\\|\\|");
            if (splits.length >= 2) {
                this.appKey = splits[0];
                this.placementName = splits[1];
            }
        } else {
            Logger2.log("TapjoyVideo adData.adId is empty --");
        }

        // While not connected, loading is deferred: TapjoyConnectListener.onConnectSuccess calls
        // loadVideo once the connect succeeds.
        if (!Tapjoy.isConnected()) {
            initSdk();
            adListener.onAdInit(adData, adData.adId);
            return ;
        }

        loadVideo();
    }

    public void initSdk() {
        Logger2.log("TapjoyVideo initAd --");
        // Both values come from an earlier loadAd. If either is missing, no connect is attempted
        // and no connect callback will fire.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementName)) {
            Logger2.log("TapjoyVideo tapjoyAppKey or placementName is empty --");
            return;
        }

        Tapjoy.setActivity(GdprManager.activity);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // Tapjoy's own logging follows whether the SDK logger is enabled.
        if (Logger2.isEnabled()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }

        Tapjoy.connect(GdprManager.activity,
                appKey, connectFlags, new TapjoyConnectListener(this));
    }

    final void loadVideo() {

        if (placement == null) {
            try {
                Logger2.log("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
                placement = Tapjoy.getPlacement(placementName, new TapjoyPlacementListener(this));
                placement.setVideoListener(createVideoListener());
            } catch (Exception e) {
                // Clears loading so a failed placement doesn't block the next request.
                loading = false;
                adListener.onAdError(adData, "TapjoyVideo create videoPlacement error!", e);
                return;
            }
        }
        // This is also reached when the placement already exists, so each call after the first
        // re-requests content on the same TJPlacement.
        adListener.onAdStartLoad(adData);
        try {
            placement.requestContent();
        } catch (Exception e) {
            adListener.onAdError(adData, "TapjoyVideo load ad Error!", e);
        }
    }

    private TJPlacementVideoListener createVideoListener() {
        return new TapjoyVideoListener(this);
    }

    @Override
    public void show(String page) {
        Logger2.log("TapjoyVideo showVideo");
        adData.page = page;
        try {
            // When the ad is not ready, show does nothing and sends no callback.
            if (isReady()) {
                placement.showContent();
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "show Video error!", e);
        }
    }

    @Override
    public boolean isReady() {
        // ready counts only while a placement exists and the SDK still reports a connection.
        if (placement != null && Tapjoy.isConnected()) {
            return ready;
        }
        return false;
    }

    @Override
    public String getPlatformName() {
        return "tapjoy";
    }

}
