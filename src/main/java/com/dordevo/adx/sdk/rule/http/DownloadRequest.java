package com.dordevo.adx.sdk.rule.http;

/** A GET request for one URL. */
public class DownloadRequest {
    public final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }
}
