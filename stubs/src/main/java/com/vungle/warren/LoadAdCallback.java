package com.vungle.warren;

/**
 * Stand-in of the Vungle SDK (an ad service, not rebuilt here): a load result.
 */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
