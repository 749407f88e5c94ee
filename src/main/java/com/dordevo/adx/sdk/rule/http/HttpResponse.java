/*
 * Holds what HttpClient.execute returns: the lower-cased header map and the whole body as bytes,
 * both stored as given.
 */
package com.dordevo.adx.sdk.rule.http;

import java.util.List;
import java.util.Map;

/** A successful response's headers and body. */
public class HttpResponse {
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public HttpResponse(Map<String, List<String>> headers, byte[] body) {
        this.headers = headers;
        this.body = body;
    }
}
