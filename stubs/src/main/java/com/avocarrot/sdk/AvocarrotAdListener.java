package com.avocarrot.sdk;

import sdkstub.StandInAdListener;

/**
 * Stand-in of the Avocarrot SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AvocarrotAdListener extends StandInAdListener<AvocarrotAd> {
}
