package com.duapps.ad;

import sdkstub.StandInAdListener;

/**
 * Stand-in of the DU Ad Platform SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface DuAdListener extends StandInAdListener<DuAd> {
}
