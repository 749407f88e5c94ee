/*
 * Handles the result of the first geo request sent by updateGeo. On failure the server is added to
 * failedUrls, and retryGeo takes over with the same callback. On success it saves the geo header
 * like the retry handler, but leaves failedUrls untouched.
 */
package com.dordevo.adx.sdk.rule;

import java.io.IOException;
import java.util.List;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.InitCallback;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpCallback;
import com.dordevo.adx.sdk.rule.http.HttpResponse;

final class GeoUpdateCallback implements HttpCallback {
    final String url;
    final InitCallback callback;

    GeoUpdateCallback(String url, InitCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onFailure(DownloadRequest request, IOException e) {
        Logger2.error("geo update onFailure", e);
        GeoManager.failedUrls.add(this.url);
        GeoManager.retryGeo(this.callback);
    }

    @Override
    public final void onResponse(HttpResponse response) {
        List<String> geoHeaders = response.headers.get("geo");
        // Without a geo header nothing is saved, the update time stays old and the init callback
        // is not called.
        if (geoHeaders != null && geoHeaders.size() > 0) {
            GeoManager.saveGeoInfo(geoHeaders.get(0));
            Logger2.info("geo update " + geoHeaders.get(0));
            AppContext.KeyValueStore.put("geo_last_update_time", System.currentTimeMillis());
            if (this.callback != null) {
                this.callback.onCall();
            }
        }

    }
}
