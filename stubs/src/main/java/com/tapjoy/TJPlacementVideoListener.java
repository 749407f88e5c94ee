package com.tapjoy;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): video playback of a placement.
 */
public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
