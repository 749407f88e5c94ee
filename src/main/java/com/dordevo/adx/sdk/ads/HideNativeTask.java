/*
 * Runnable posted by AdsAgent.hideNative to the UI thread that hides the native ad and logs any
 * exception.
 */
package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.manager.NativeAds;
import com.dordevo.adx.sdk.rule.Logger2;

final class HideNativeTask implements Runnable{

    public void run() {
        try {
            NativeAds.getInstance().hide();
        } catch (Exception e) {
            Logger2.logError("AdsAgent hideNative error", e);
        }
    }
}
