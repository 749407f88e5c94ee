/*
 * Starts the Heyzap SDK once, using the publisher ID from configuration. init is synchronized and
 * guarded by initialized, so repeat calls do nothing after a start. A missing ID is only logged. A
 * null GdprManager.activity skips the start without setting the flag, so a later call can retry.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.text.TextUtils;

import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

public class HeyzapSdkInitializer {

    private static boolean initialized = false;

    public synchronized static void init(){
        String publishId = ConfigReader.getString("HEYZAP_PUBLISHER_ID");
        if(!TextUtils.isEmpty(publishId)){
            try{
                if(!initialized && GdprManager.activity != null){
                    // The flag is set before starting, and the catch below resets it, so a failed
                    // start can be tried again.
                    initialized = true;
                    HeyzapAds.start(publishId, GdprManager.activity, 1);
                    Logger.setDebugLogging(true);
                    // The network callback listener is registered only after a start that did not
                    // throw.
                    HeyzapAds.setNetworkCallbackListener(new HeyzapNetworkCallbackListener());
                }
            }catch(Exception e){
                initialized = false;
                Logger2.error("HeyzapSDK start failed!");
            }
        }else{
            Logger2.log("HeyzapSDK","initAd", "heyzap",null,null,"heyzap sdk publishId not found!");
        }
    }
}
