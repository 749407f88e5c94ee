package com.dordevo.adx.sdk.rule.http;

/** Asynchronous GET of a URL whose callback reads the response headers. */
public final class HttpClient2 {
    public static void enqueue(String url, HttpCallback callback) {
        HttpClient.enqueue(new DownloadRequest(url), callback);
    }
}
