/*
 * Sends a JSON body by POST with 15-second connect and read timeouts, and throws an IOException
 * unless the server answers 200.
 */
package com.dordevo.adx.sdk.data.statistics.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking JSON POST of statistics; a status other than 200 is an IOException.
 */
public class HttpClient {
    public static void post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // try-with-resources closes the body stream before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("http code " + connection.getResponseCode() + " for " + url);
            }
        } finally {
            // disconnect runs in finally, so the connection is released after a bad status or a
            // write error too.
            connection.disconnect();
        }
    }
}
