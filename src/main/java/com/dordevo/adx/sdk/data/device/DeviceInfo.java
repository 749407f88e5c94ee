/*
 * Captures device and locale fields for requests from SdkConfig overrides and device queries, plus
 * a terminal id persisted in AppContext.KeyValueStore. A null context leaves every field null, and
 * the store must be set before a non-null context is passed.
 */
package com.dordevo.adx.sdk.data.device;

import android.content.Context;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;

/**
 * 设备信息类
 */
public class DeviceInfo {
    /**
     * 国家
     */
    public String locale;
    /**
     * 语言
     */
    public String region;
    /**
     * 系统版本
     */
    public String osVersion;
    /**
     * 设备型号
     */
    public String deviceModel;
    /**
     * 平台类型
     */
    public String platform;
    /**
     * 设备名称
     */
    public String deviceName;
    /**
     * 终端 id，首次生成后保存
     */
    public String terminalId;
    /**
     * 用户代理
     */
    public String userAgent;
    /**
     * 设备 id
     */
    public String deviceId;
    /**
     * androidId
     */
    public String androidId;

    public DeviceInfo(Context context) {
        if (null != context) {
            // A non-empty SdkConfig.country overrides the device country; either way the value is
            // lower-cased.
            locale = TextUtils.isEmpty(SdkConfig.country) ? com.dordevo.adx.sdk.rule.DeviceInfo.getCountry().toLowerCase() : SdkConfig.country.toLowerCase();
            region = SdkConfig.language;
            osVersion = com.dordevo.adx.sdk.rule.DeviceInfo.getOsVersion();
            deviceModel = com.dordevo.adx.sdk.rule.DeviceInfo.getModel();
            platform = "1";
            deviceName = com.dordevo.adx.sdk.rule.DeviceInfo.getManufacturer() + " " + com.dordevo.adx.sdk.rule.DeviceInfo.getProduct();
            // The first construction generates an MD5 of the device key plus the current time in
            // milliseconds and saves it; later instances reuse the stored id until it is cleared.
            String id = AppContext.KeyValueStore.getString("gdpr_terminalId");
            if (TextUtils.isEmpty(id)) {
                id = com.dordevo.adx.sdk.rule.Md5.md5(com.dordevo.adx.sdk.rule.DeviceInfo.getDeviceKey() + System.currentTimeMillis());
                AppContext.KeyValueStore.put("gdpr_terminalId", id);
            }
            terminalId = id;
            userAgent = System.getProperty("http.agent");
            // userAgent and androidId become empty strings, never null, when the device gives
            // nothing.
            if (TextUtils.isEmpty(userAgent)) userAgent = "";
            deviceId = com.dordevo.adx.sdk.rule.DeviceInfo.getDeviceId(context);
            androidId = com.dordevo.adx.sdk.rule.DeviceInfo.getAndroidId(context);
            if(TextUtils.isEmpty(androidId)) androidId = "";
        }
    }
}
