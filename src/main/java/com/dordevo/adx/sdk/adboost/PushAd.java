/*
 * Decides which push notifications to show and when to refresh remote data. showPush first tries
 * the regular PushManager push, then may show an opt push depending on OptPushManager's mutex and
 * shouldPush. When the cached data is stale or was never loaded, it starts a geo fetch with a
 * LastAppDataLoader callback. Without network it only attempts the regular push.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.model.OptPushManager;
import com.dordevo.adx.sdk.adboost.model.PushManager;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

public class PushAd {
    
    public static void showOptPush(Context context) {
        OptPushManager.getInstance().showPush(context);
    }
    
    /**
     * Not placement filter
     */
    public static void showPush(Context context) {
        // Network availability is written to the shared SdkConfig.enabled flag, so this call also
        // changes what SelfAgent.adCtrl and other readers see.
        SdkConfig.enabled = ConfigReader.isNetworkAvailable();
        
        if (SdkConfig.enabled) {
            // The age of the last data update in seconds, e.g. a current time of 1000600 s minus a
            // stored 1000000 gives 600.
            long deltaTime = System.currentTimeMillis() / 1000 - AppContext.KeyValueStore.getLong("update_data_time");
            Logger2.debug("update time diff = " + deltaTime);
            Logger2.debug("update push time = " + SdkConfig.maxCacheAge);
            
            // The regular push is always tried first, and its result decides whether the opt push
            // may follow.
            boolean pushed = pushAction(context);
                        
                // With the mutex on, the opt push is a fallback shown only when the regular push
                // was not due; with it off, both can show. In either case
                // OptPushManager.shouldPush must also agree.
                if ((OptPushManager.getInstance().isMutexOn() && !pushed) // mutex on takes effect while push failed
                        || !OptPushManager.getInstance().isMutexOn()) { // mutex off always takes effect
                    
                        if (OptPushManager.getInstance().shouldPush()) {
                            OptPushManager.getInstance().showPush(context);
                        }
                }
                // Refreshes when the data is at least maxCacheAge seconds old or was never
                // initialized; e.g. an age of 600 with a maxCacheAge of 3600 fetches only if
                // dataInitialized is false.
                if ((deltaTime >= SdkConfig.maxCacheAge) || !SdkConfig.dataInitialized) {
                    GdprManager.fetchGeo(new LastAppDataLoader());
                }
        } else {
            pushAction(context);
        }
    }
    
    /**
     * Returns whether the regular push was due and started; showPush treats this as "pushed" in
     * the mutex check.
     */
    private static boolean pushAction(Context context) {
        boolean pushed = PushManager.getInstance().shouldPush();
        if (pushed)
            PushManager.start(context);
        return pushed;
    }
    
    
}
