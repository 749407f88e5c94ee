/*
 * ResumeHelper listener that sets AdsAgent.canSwitchIn to true only while no interstitial is
 * showing, and to false otherwise.
 */
package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.manager.InterstitialManager;

final class SwitchInCallback implements ResumeHelper.ResumeListener {
    public void onSwitchIn() {
        AdsAgent.canSwitchIn = !InterstitialManager.showing;
    }
}
