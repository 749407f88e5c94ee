package com.mobvista.msdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the Mobvista SDK's entry point (the ad service is not part of this project): it
 * counts as started once init() is given a configuration with an app id and key; the stand-in's
 * videos load only after that.
 */
public class MobVistaSDK {
    private boolean started;

    public void setUserPrivateInfoType(Context context, String key, int status) {
    }

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        started = !TextUtils.isEmpty(configuration.get("appId")) && !TextUtils.isEmpty(configuration.get("appKey"));
    }

    /** Whether the stand-in's videos may load: a non-empty numeric unit id on a started SDK. */
    public static boolean canFill(String unitId) {
        return com.mobvista.msdk.out.MobVistaSDKFactory.getMobVistaSDK().started
                && !TextUtils.isEmpty(unitId) && TextUtils.isDigitsOnly(unitId);
    }
}
