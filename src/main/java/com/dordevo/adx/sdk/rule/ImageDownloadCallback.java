/*
 * Receives the result of a background preload and writes the body into the loader's disk cache
 * under its url. A failure is only logged.
 */
package com.dordevo.adx.sdk.rule;

import java.io.IOException;

import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpCallback;
import com.dordevo.adx.sdk.rule.http.HttpResponse;

class ImageDownloadCallback implements HttpCallback {
    final ImageLoader loader;
    final String url;

    ImageDownloadCallback(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onFailure(DownloadRequest request, IOException e) {
        Logger2.error("download failed" + this.url, e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        byte[] body = response.body;
        // A null body is skipped, so nothing is cached and a later preload requests the url again.
        if (body != null) {
            this.loader.diskCache.save(this.url, body);
        }

    }
}
