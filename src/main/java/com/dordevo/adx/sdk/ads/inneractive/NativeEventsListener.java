/*
 * Relays Inneractive ad view events for InneractiveNativeAd: a click goes to the owner's
 * adListener as onAdClicked. Internal browser, external app, expand, resize and collapse events
 * are only logged with the ad's name and page, and an impression does nothing.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.dordevo.adx.sdk.rule.Logger2;

class NativeEventsListener implements InneractiveAdViewEventsListener {
    final InneractiveNativeAd owner;

    NativeEventsListener(InneractiveNativeAd owner) {
        this.owner = owner;
    }

    /**
     * Nothing is reported here; InneractiveNativeAd.show calls onAdShow itself when it places the
     * view in the container.
     */
    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {

    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        owner.adListener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        // Logging only, like the four callbacks after it; no state change and no listener call.
        Logger2.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdExpanded");
    }

    @Override
    public void onAdResized(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdResized");
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdCollapsed");
    }
}
