package com.ironsource.mediationsdk;

import sdkstub.StandInAdListener;

/**
 * Stand-in of the ironSource SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface IronSourceAdListener extends StandInAdListener<IronSourceAd> {
}
