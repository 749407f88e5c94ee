/*
 * Initialises the Mobvista SDK from values in AppContext.KeyValueStore. It first passes the
 * consent in SdkConfig.agreed as the authority_all_info setting. Then it reads the app id and key
 * and calls init only when both are present. Any exception is reported through
 * AdsAgent.listenerHolder rather than thrown.
 */
package com.dordevo.adx.sdk.ads.mobvista;

import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.Map;

public class MobvistaSdkInit {
    public static void initSdk() {
        try {
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            // Consent maps to 1 when agreed and to 0 otherwise.
            if (SdkConfig.agreed) {
                sdk.setUserPrivateInfoType(AppContext.context, "authority_all_info", 1);
            } else {
                sdk.setUserPrivateInfoType(AppContext.context, "authority_all_info", 0);
            }
            String mobvistaAppId=null;
            String mobvistaAppKey=null;
            if (AppContext.KeyValueStore !=null) {
                mobvistaAppId = AppContext.KeyValueStore.getString("mobvistaAppId");
                mobvistaAppKey = AppContext.KeyValueStore.getString("mobvistaAppKey");
            }
            // A non-empty key is logged masked as ***; an empty or null key is logged as it is.
            Logger2.log("MobvistaSDK","initAd","mobvista",null,null,"mobvistaAppId =  "+mobvistaAppId+" mobvistaAppKey = "+(TextUtils.isEmpty(mobvistaAppKey) ? mobvistaAppKey : "***"));
            // Without both values, init is skipped and only the log line above records it.
            if (!TextUtils.isEmpty(mobvistaAppId) && !TextUtils.isEmpty(mobvistaAppKey)) {
                Map<String, String> map = sdk.getMVConfigurationMap(mobvistaAppId, mobvistaAppKey);
                sdk.init(map, AppContext.context);
                Logger2.log("MobVistaSDK","onAdInit","mobvista",null,null,"init ad");
            }
        } catch (Exception e) {
            // Reported under an AdData of type app_id, with the exception attached.
            AdsAgent.listenerHolder.onAdError(new AdData("mobvista", "app_id"),"mobvista sdk not found,if not use mobvista, please ignore!",e);
        }
    }
}
