/*
 * Carries the HTTP result back to the main thread: the network callbacks only check and save the
 * body, then post this object to GdprManager's handler, whose run applies the configuration and
 * calls the start callback, after a failure too.
 */
package com.dordevo.adx.sdk.plugin;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpCallback;
import com.dordevo.adx.sdk.rule.http.HttpResponse;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Keeps a served configuration, then on the main thread applies it and calls the start callback;
 * on a failure the saved configuration stays in use.
 */
final class DataSyncCallback implements HttpCallback, Runnable {
    String data;

    @Override
    public void onFailure(DownloadRequest request, IOException e) {
        Logger2.error("data sync onFailure", e);
        GdprManager.handler.post(this);
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            String text = new String(response.body, "UTF-8");
            // Parsed only as a check; invalid JSON throws before anything is saved, so data stays
            // null and run applies nothing.
            new JSONObject(text);
            AppContext.KeyValueStore.putString("last_app_data", text);
            // Saved in seconds; DataSync.init multiplies it by 1000.
            AppContext.KeyValueStore.putLong("update_data_time", System.currentTimeMillis() / 1000);
            data = text;
        } catch (Exception e) {
            Logger2.error("data sync error", e);
        }
        GdprManager.handler.post(this);
    }

    @Override
    public void run() {
        if (data != null) {
            DataSync.apply(data);
            SdkConfig.lastUpdateTime = System.currentTimeMillis();
            SdkConfig.dataInitialized = true;
            if (SdkConfig.isEu == -1) GdprManager.refreshGeo();
        }
        // Cleared on every outcome so that a later refresh can send again.
        DataSync.loading = false;
        if (GdprManager.callback != null) {
            GdprManager.callback.onCall();
        }
    }
}
