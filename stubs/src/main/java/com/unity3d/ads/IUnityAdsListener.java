package com.unity3d.ads;

/**
 * Stand-in of the Unity Ads SDK (an ad service, not rebuilt here): ad events.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
