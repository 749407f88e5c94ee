/*
 * Performs blocking HTTP GETs and also hands them to a shared three-thread pool for asynchronous
 * use. execute is the only method that talks to the network. get, enqueue and download all end in
 * it, so its timeouts, status check and header handling apply to every request. Asynchronous
 * results arrive through HttpCallback on a pool thread, never on the caller's thread.
 */
package com.dordevo.adx.sdk.rule.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Plain HTTP GETs over HttpURLConnection, synchronous or on a small pool. */
public final class HttpClient {
    /**
     * Only get needs this instance; every other method is static.
     */
    private static final HttpClient instance = new HttpClient();
    /**
     * At most three requests run at once; later enqueue calls wait in the pool's queue.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static HttpClient getInstance() {
        return instance;
    }

    /** GETs the URL; a status other than 2xx is an IOException. */
    public static HttpResponse execute(DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Connecting may take up to 15 s and each read up to 30 s before an IOException is thrown.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // For example, a 404 becomes "HTTP 404 " plus the URL; any 3xx code that reaches this
            // point fails the same way.
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " " + request.url);
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is dropped. Other header names
                // are lower-cased, so lookups need not match the server's casing.
                if (header.getKey() != null) headers.put(header.getKey().toLowerCase(), header.getValue());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // Keeps reading until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            return new HttpResponse(headers, body.toByteArray());
        } finally {
            // Runs both after success and after the non-2xx throw.
            connection.disconnect();
        }
    }

    /** GETs the URL as text. */
    public String get(String url) throws IOException {
        return new String(execute(new DownloadRequest(url)).body, "UTF-8");
    }

    public static void enqueue(final DownloadRequest request, final HttpCallback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = execute(request);
                } catch (IOException e) {
                    // Returning here keeps onResponse from also being called after a failure.
                    callback.onFailure(request, e);
                    return;
                }
                callback.onResponse(response);
            }
        });
    }

    /** Asynchronous GET of a URL whose callback reads the response headers. */
    public static void enqueue(String url, HttpCallback callback) {
        enqueue(new DownloadRequest(url), callback);
    }

    public static void download(DownloadRequest request, HttpCallback callback) {
        enqueue(request, callback);
    }
}
