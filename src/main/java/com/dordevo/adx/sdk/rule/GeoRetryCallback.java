/*
 * Handles the result of a geo request sent by retryGeo. On failure it adds its server to
 * GeoManager.failedUrls and retries again. On a response it clears that list; if a geo header is
 * present it saves the first value, records the update time and calls the init callback.
 */
package com.dordevo.adx.sdk.rule;

import java.io.IOException;
import java.util.List;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.InitCallback;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpCallback;
import com.dordevo.adx.sdk.rule.http.HttpResponse;

final class GeoRetryCallback implements HttpCallback {
    final String url;
    final InitCallback callback;

    GeoRetryCallback(String url, InitCallback callback) {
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
        // Cleared on any response, even one without a geo header, so the next update or retry can
        // choose from every server again.
        GeoManager.failedUrls.clear();
        List<String> geoHeaders = response.headers.get("geo");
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
