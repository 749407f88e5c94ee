package com.dordevo.adx.sdk.rule.http;

import java.io.IOException;

/** Hears the end of an asynchronous request, on a background thread. */
public interface HttpCallback {
    void onFailure(DownloadRequest request, IOException e);

    void onResponse(HttpResponse response);
}
