package com.adcolony.sdk;

import sdkstub.StandInAdListener;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AdColonyAdListener extends StandInAdListener<AdColonyAd> {
}
