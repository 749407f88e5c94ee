package com.mnt;

import sdkstub.StandInAdListener;

/**
 * Stand-in of the Batmobi SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AdListener extends StandInAdListener<Ad> {
}
