package com.unity3d.ads.mediation;

import com.unity3d.ads.IUnityAdsListener;

/**
 * Stand-in of the Unity Ads SDK (an ad service, not rebuilt here): ad events with the click.
 */
public interface IUnityAdsExtendedListener extends IUnityAdsListener {
    void onUnityAdsClick(String placementId);
}
