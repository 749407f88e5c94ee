/*
 * Starts the SDK's configuration: init fills SdkConfig from stored consent flags, EU status and IP
 * values, the locale's country and language, and the manifest app key when none is set, applies
 * the last saved configuration, then asks the server for a fresh one through refresh. The answer
 * comes back through DataSyncCallback, which saves and applies it; the loading flag lets only one
 * request run until that callback clears it.
 */
package com.dordevo.adx.sdk.plugin;

import android.text.TextUtils;

import com.dordevo.adx.sdk.rule.AppUtils;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the SDK's configuration from its server and keeps the last one under "last_app_data",
 * so that a start without network goes on with the saved one.
 */
public class DataSync {
    static boolean loading = false;

    public static void init() {
        SdkConfig.cacheDir = AppContext.context.getCacheDir().getPath() + File.separator;
        if (TextUtils.isEmpty(SdkConfig.appKey)) {
            SdkConfig.appKey = ConfigReader.getString("APP_KEY");
        }
        SdkConfig.agreed = AppContext.KeyValueStore.getBoolean("agree_policy");
        SdkConfig.gdprConfirmed = AppContext.KeyValueStore.getBoolean("confirm_gdpr");
        // -1 marks an unknown EU status; the callback asks for the geo lookup while it stays -1.
        SdkConfig.isEu = AppContext.KeyValueStore.getInt("is_eu", -1);
        SdkConfig.country = AppUtils.getGeoCountry();
        SdkConfig.language = AppUtils.getLanguage();
        SdkConfig.ip = AppContext.KeyValueStore.getString("ip");
        SdkConfig.ipFeature = AppContext.KeyValueStore.getString("ipfeature");
        // The time is stored in seconds and kept here in milliseconds: a stored 1500 becomes
        // 1500000.
        SdkConfig.lastUpdateTime = AppContext.KeyValueStore.getLong("update_data_time") * 1000;
        String data = AppContext.KeyValueStore.getString("last_app_data");
        // The saved configuration is applied before refresh, so SdkConfig holds values before the
        // request is answered.
        if (!TextUtils.isEmpty(data)) {
            apply(data);
        }
        refresh();
    }

    public static void refresh() {
        // A request already in flight makes this a no-op; the flag is cleared only in the
        // callback's run.
        if (loading) return;
        loading = true;
        String url = SdkConfig.buildApiUrl(SdkConfig.apiDomain, SdkConfig.appKey,
                AppContext.context.getPackageName(), String.valueOf(ConfigReader.getVersionCode()));
        Logger2.debug("data sync url==>" + url);
        HttpClient.enqueue(new DownloadRequest(url), new DataSyncCallback());
    }

    /** Hands the parts of a configuration to the SDK's settings and parsers. */
    static void apply(String data) {
        try {
            JSONObject root = new JSONObject(data);
            SdkConfig.parseWeights(root.optString("weights"));
            List<PlatformConfig> platforms = new ArrayList<>();
            JSONArray rules = root.optJSONArray("rules");
            // A missing rules array leaves the list empty, and the empty list still replaces
            // SdkConfig.platforms.
            for (int i = 0; rules != null && i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                PlatformConfig config = new PlatformConfig();
                config.label = rule.optString("label");
                config.channel = rule.optString("channel");
                config.weight = rule.optInt("weight");
                config.url = rule.optString("url");
                platforms.add(config);
            }
            // The platforms are swapped in only after the whole array has parsed; a bad entry
            // throws to the catch and leaves the former list, though the weights set above stay
            // changed.
            SdkConfig.platforms = platforms;
            SdkConfig.revenueTokens = root.optString("revenue_tokens");
            SdkConfig.skuTokens = root.optString("sku_tokens");
            SdkConfig.pubAccount = root.optString("pub_account");
            TaskAgent.loadTasks();
        } catch (Exception e) {
            Logger2.error("data sync apply error", e);
        }
    }
}
