/*
 * Adapts Unity Ads video to BaseVideoAdapter as one shared instance. loadAd initializes the Unity
 * SDK with adData.adId as the game id and passes in the inner UnityAdsListener. That listener
 * reports ready, start, finish, error and click events to adListener, and clears loading once an
 * ad is ready. isReady and show use AdConfig.unityPlacementId when it is set and fall back to the
 * default placement otherwise. No explicit load request is made, so after initialization readiness
 * arrives only through onUnityAdsReady.
 */
package com.dordevo.adx.sdk.ads.a.unity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.webview.WebView;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.common.AdConfig;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;

public final class UnityVideoAdapter extends BaseVideoAdapter {

    private static UnityVideoAdapter instance = new UnityVideoAdapter();

    /**
     * One listener object is created with the adapter and passed to initialize. Its callbacks read
     * whatever adData the adapter holds when they fire.
     */
    final UnityAdsListener listener = new UnityAdsListener();

    private UnityVideoAdapter() {
    }

    public static UnityVideoAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // This guard checks the incoming argument rather than the stored adData, so a null
        // argument gets past it while a load is in progress.
        if (loading && data != null)  //避免重复请求
            return ;

        super.loadAd(data);

        if (!canLoad())
            return;
        try {
            // setWebContentsDebuggingEnabled needs API level 19 or higher; only a debuggable build
            // turns it on.
            if (Build.VERSION.SDK_INT >= 19
                    && (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // Both events are reported on every pass, even when the SDK is already initialized and
            // initialize is skipped.
            adListener.onAdInit(adData, adData.adId);
            adListener.onAdStartLoad(adData);
            // When the SDK is already initialized, nothing further is requested here and loading
            // is not cleared on this path.
            if (!UnityAds.isInitialized())
                UnityAds.initialize(GdprManager.activity, adData.adId, listener);
        } catch (Exception e) {
            loading = false;
            adListener.onAdError(adData, "Unity Init Exception!", e);
        }
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        try {
            // An empty unityPlacementId falls back to the no-argument readiness check.
            if (!TextUtils.isEmpty(AdConfig.unityPlacementId))
                result = UnityAds.isReady(AdConfig.unityPlacementId);
            else
                result = UnityAds.isReady();
        } catch (Exception e) {
            // If the check throws, an error is reported and false is returned.
            adListener.onAdError(adData, "Unity ready Exception!", e);
        }
        return result;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            Activity activity = GdprManager.activity;
            // The configured placement is used only when it is set and ready. Otherwise show plays
            // the default placement without checking whether it is ready.
            if (!TextUtils.isEmpty(AdConfig.unityPlacementId)
                    && UnityAds.isReady(AdConfig.unityPlacementId)) {
                UnityAds.show(activity, AdConfig.unityPlacementId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            adListener.onAdError(adData, "show Video error!", e);
        }
    }

    @Override
    public String getPlatformName() {
        return "unity";
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            // zoneId is only logged. Any placement becoming ready is reported as a load success
            // for this adapter.
            Logger2.logAd("UnityVideo.UnityAdsListener", "onUnityAdsReady", adData.name, adData.type, adData.page, "zoneId=" + zoneId);
            adListener.onAdLoadSucceeded(adData, UnityVideoAdapter.getInstance());
            loading = false;
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            adListener.onAdShow(adData);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            Logger2.logAd("UnityVideo.UnityAdsListener", "onUnityAdsFinish", adData.name, adData.type, adData.page, "zoneId=" + zoneId);
            // Only a video watched to the end is rewarded; close fires in every finish state.
            if (result == UnityAds.FinishState.COMPLETED)
                adListener.onRewarded(adData);
            adListener.onAdClosed(adData);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // A single SDK error is reported both as onAdError and as a no-fill before reset.
            adListener.onAdError(adData, message, null);
            adListener.onAdNoFound(adData);
            reset();
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            adListener.onAdClicked(adData);
        }

    }

}
