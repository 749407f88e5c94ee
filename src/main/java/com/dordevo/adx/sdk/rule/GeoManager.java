/*
 * Fetches the device's geo data from one of the configured servers and stores it. updateGeo is the
 * entry point: it enqueues a request when it has no callback or the last update is older than the
 * interval. A failed request adds its server to failedUrls and calls retryGeo, which passes that
 * list to SdkConfig.pickWeightedKey for the next server and stops when none is returned. The geo
 * header of a response is parsed by saveGeoInfo into the key-value store and into SdkConfig
 * fields, including the EU flag that drives the consent state.
 */
package com.dordevo.adx.sdk.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.InitCallback;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.http.HttpClient;

public class GeoManager {
    // server urls whose geo request has failed
    static List<String> failedUrls = new ArrayList<>();

    public GeoManager() {
    }

    public static void updateGeo(InitCallback initCallback) {
        // Clearing first keeps failures from an earlier update out of this one's server choice.
        failedUrls.clear();
        String serverUrl = SdkConfig.pickWeightedKey(failedUrls);
        if (TextUtils.isEmpty(serverUrl)) {
            Logger2.info("geo update serverurl is null");
        } else {
            long lastUpdateTime = AppContext.KeyValueStore.getLong("geo_last_update_time");
            long now = System.currentTimeMillis();
            long interval;
            // A positive retryCount serves as the interval in seconds; otherwise 604800 s, which
            // is 7 days.
            if (SdkConfig.retryCount > 0) {
                interval = SdkConfig.retryCount;
            } else {
                interval = 604800L;
            }

            Logger2.info("geo update time==>" + SdkConfig.retryCount + ",diff==>" + interval);
            // A null callback always forces a request. Example: a last update 8 days ago gives
            // 691200 s > 604800, so the request is sent.
            if (initCallback == null || (now - lastUpdateTime) / 1000L > interval) {
                String requestUrl = SdkConfig.buildDomainUrl(serverUrl, SdkConfig.imgDomain);
                HttpClient.enqueue(requestUrl, new GeoUpdateCallback(serverUrl, initCallback));
                return;
            }

            // Within the interval, the callback fires at once only if SdkConfig.ip (filled from the
            // stored ip) is non-empty. Otherwise nothing is called.
            if (initCallback != null && !TextUtils.isEmpty(SdkConfig.ip)) {
                initCallback.onCall();
                return;
            }
        }

    }

    /**
     * Called from the callbacks' onFailure after the failing url was added to failedUrls. The same
     * InitCallback is passed on, so the caller is notified when a later server succeeds.
     */
    public static void retryGeo(InitCallback initCallback) {
        String serverUrl = SdkConfig.pickWeightedKey(failedUrls);
        if (TextUtils.isEmpty(serverUrl)) {
            Logger2.info("geo update serverurl is null");
        } else {
            String requestUrl = SdkConfig.buildDomainUrl(serverUrl, SdkConfig.imgDomain);
            HttpClient.enqueue(requestUrl, new GeoRetryCallback(serverUrl, initCallback));
        }

    }

    public static void saveGeoInfo(String geoInfo) {
        // The raw JSON is stored before parsing, so geo_info is kept even if parsing throws.
        // Missing fields become empty strings through optString, and a missing iseu becomes 0.
        AppContext.KeyValueStore.put("geo_info", geoInfo);

        try {
            JSONObject json = new JSONObject(geoInfo);
            String country = json.optString("cty");
            AppContext.KeyValueStore.put("geo_cty", country);
            String areaCode = json.optString("code");
            AppContext.KeyValueStore.put("geo_areacode", areaCode);
            String ip = json.optString("ip");
            AppContext.KeyValueStore.put("ip", ip);
            String ipFeature = json.optString("ipfeature");
            AppContext.KeyValueStore.put("ipfeature", ipFeature);
            // Going through getGeoCountry means an empty cty falls back to the locale country.
            SdkConfig.country = AppUtils.getGeoCountry();
            SdkConfig.ip = AppContext.KeyValueStore.getString("ip");
            SdkConfig.ipFeature = AppContext.KeyValueStore.getString("ipfeature");
            int isEu = json.optInt("iseu");
            // With autoShowGdpr on, a move from stored non-EU (0) to EU (1) resets consent, and
            // iseu 0 marks it given. An iseu of 1 when the stored value is already 1 leaves
            // consent unchanged.
            if (SdkConfig.autoShowGdpr) {
                if (isEu == 1 && SdkConfig.isEu == 0) {
                    SdkConfig.agreed = false;
                    SdkConfig.gdprConfirmed = false;
                } else if (isEu == 0) {
                    SdkConfig.agreed = true;
                    SdkConfig.gdprConfirmed = true;
                }
            }

            // Must come after the check above, because that check compares against the previous
            // value.
            SdkConfig.isEu = isEu;
            AppContext.KeyValueStore.put("is_eu", SdkConfig.isEu);
        } catch (Exception e) {
            Logger2.error(e);
        }

    }
}
