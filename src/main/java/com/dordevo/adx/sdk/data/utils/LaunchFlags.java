package com.dordevo.adx.sdk.data.utils;

import com.dordevo.adx.sdk.plugin.AppContext;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Statistics categories ("game", "ad", "task", "boost") that the SDK's configuration switches off
 * in its comma-separated "stat_off" list.
 */
public class LaunchFlags {
    public static boolean isDisabled(String name) {
        try {
            String data = AppContext.KeyValueStore.getString("last_app_data");
            return data != null && Arrays.asList(new JSONObject(data).optString("stat_off").split(",")).contains(name);
        } catch (Exception e) {
            return false;
        }
    }
}
