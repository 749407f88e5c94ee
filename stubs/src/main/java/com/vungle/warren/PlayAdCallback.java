package com.vungle.warren;

/**
 * Stand-in of the Vungle SDK (an ad service, not rebuilt here): playback events.
 */
public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
