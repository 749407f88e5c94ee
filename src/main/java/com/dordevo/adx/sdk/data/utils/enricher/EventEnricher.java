/*
 * Reads the app, device and network holders once from AppContext.context, and for each upload
 * turns their public fields into JSON objects under fixed keys. init reads AppContext.context, so
 * it runs after AppContext.init, and it must run before the first enrich, whose refresh call needs
 * the network holder.
 */
package com.dordevo.adx.sdk.data.utils.enricher;

import com.dordevo.adx.sdk.data.device.AppInfo;
import com.dordevo.adx.sdk.data.device.DeviceInfo;
import com.dordevo.adx.sdk.data.device.NetworkInfo;
import com.dordevo.adx.sdk.plugin.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Holds the app, device and network parameters that go with every statistics upload.
 */
public class EventEnricher {
    static AppInfo appInfo;
    static DeviceInfo deviceInfo;
    static NetworkInfo networkInfo;

    public static void init() {
        appInfo = new AppInfo(AppContext.context);
        deviceInfo = new DeviceInfo(AppContext.context);
        networkInfo = new NetworkInfo(AppContext.context);
    }

    /** Adds the parameters to an upload as "app", "device" and "network" objects. */
    public static JSONObject enrich(JSONObject upload) throws JSONException {
        // Only the network holder is refreshed per upload, since the app and device facts are read
        // once in init.
        networkInfo.refresh();
        return upload.put("app", toJson(appInfo)).put("device", toJson(deviceInfo)).put("network", toJson(networkInfo));
    }

    private static JSONObject toJson(Object holder) throws JSONException {
        JSONObject json = new JSONObject();
        try {
            // getFields covers public fields, inherited ones included; putOpt drops fields whose
            // value is null.
            for (Field field : holder.getClass().getFields()) {
                json.putOpt(field.getName(), field.get(holder));
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
        return json;
    }
}
