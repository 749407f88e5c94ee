/*
 * Collects application identity fields for requests: package and app name, version, app key, and a
 * fixed SDK id and version. It then derives platform id, token and signature through loadConfig. A
 * null context leaves every field null.
 */
package com.dordevo.adx.sdk.data.device;

import android.content.Context;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;

/**
 * 应用信息
 */

public class AppInfo {
    /**
     * 应用包名
     */
    public String packageName;
    /**
     * 应用名称app_name
     */
    public String appName;
    /**
     * 设备标识与平台 id 拼接后的哈希值
     */
    public String signature;
    /**
     * 平台 id，缺省为 "0"
     */
    public String platformId;
    public String sdkToken;
    /**
     * 应用 key，未设置时读取配置 APP_KEY
     */
    public String appKey;
    /**
     * app version
     */
    public String versionName;
    /**
     * SDK编号
     */
    public String sdkId;
    /**
     * sdk version
     */
    public String sdkVersion;

    public AppInfo(Context context) {
        if (null != context) {
            packageName = com.dordevo.adx.sdk.rule.DeviceInfo.getPackageName(context);
            appName = com.dordevo.adx.sdk.rule.DeviceInfo.getAppName(context);
            // A non-empty SdkConfig.appKey wins over the APP_KEY setting, and appKey is never
            // null afterwards.
            appKey = TextUtils.isEmpty(SdkConfig.appKey) ?
                    ConfigReader.getString("APP_KEY") : SdkConfig.appKey;
            if (TextUtils.isEmpty(appKey)) appKey = "";
            versionName = com.dordevo.adx.sdk.rule.DeviceInfo.getVersionName(context);
            sdkId = String.valueOf(3181);
            sdkVersion = "v3";
            loadConfig();
        }
    }

    public void loadConfig() {
        // The body runs only while sdkToken is empty, so an empty SdkConfig.countryName makes each
        // call recompute platformId and signature.
        if (TextUtils.isEmpty(sdkToken)) {
            sdkToken = SdkConfig.countryName;
            platformId = SdkConfig.regionName;
            if (TextUtils.isEmpty(platformId)) {
                // Fallback order is SdkConfig.regionName, then the stored _pid value, then "0"
                // when the store is missing or has no entry.
                platformId = AppContext.KeyValueStore != null ? AppContext.KeyValueStore.getString("_pid", "0") : "0";
            }
            // The signature changes whenever platformId does; with platformId "0" it is the MD5 of
            // the device key followed by 0.
            signature = com.dordevo.adx.sdk.rule.Md5.md5(com.dordevo.adx.sdk.rule.DeviceInfo.getDeviceKey() + platformId);
        }
    }
}
