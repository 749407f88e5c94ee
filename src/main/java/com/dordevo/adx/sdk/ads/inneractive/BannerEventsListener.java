/*
 * Relays Inneractive banner view events to the owning InneractiveBannerAd's adListener: an
 * impression becomes onAdShow and a click becomes onAdClicked, each given the owner's adData as it
 * stands when the callback runs. The other callbacks (internal browser close, external app open,
 * expand, resize, collapse) are only logged with the ad's name and page, with no state change and
 * no listener call.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.dordevo.adx.sdk.rule.Logger2;

class BannerEventsListener implements InneractiveAdViewEventsListener {
    /**
     * The banner adapter whose adListener and adData receive the forwarded events; set once in the
     * constructor.
     */
    final InneractiveBannerAd owner;

    BannerEventsListener(InneractiveBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        // The banner is reported as shown on the SDK's impression, not when it loads or when
        // getView is called.
        owner.adListener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        owner.adListener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        // Logging only, like the four callbacks after it.
        Logger2.log("InnerActiveBanner", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveBanner", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveBanner", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdExpanded");
    }

    @Override
    public void onAdResized(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveBanner", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdResized");
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveBanner", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdCollapsed");
    }
}
