/*
 * Requests a bid over HTTP for one Audience Network placement. requestBid starts a new thread,
 * which builds an OpenRTB JSON request, posts it and takes the adm of the first bid. The result,
 * or any exception, is posted to the main looper, so the callback runs on the UI thread. Calls
 * share nothing but bidUrl.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdSize;
import com.facebook.ads.BidderTokenProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Asks the Audience Network bidder for a bid on one placement. The OpenRTB request goes out on its
 * own thread; the answer comes back on the main thread with the first bid's payload (its adm) and
 * the whole response, or as an error when there is no bid.
 */
public final class BidRequester {
    /**
     * The bidder's OpenRTB endpoint, which the host sets; unset, every request ends in no bid.
     */
    public static String bidUrl;

    /**
     * requestBid calls one of these per request, on the main thread.
     */
    interface BidCallback {
        void onBidResponse(String payload, String placementId, String responseData);

        void onBidError(Exception e);
    }

    private BidRequester() {
    }

    static void requestBid(final Context context, final String placementId, final String appId, final String publisherId,
                           final AdSize adSize, final int timeoutMs, final BidCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is bound to the main looper and not to this worker thread, which has
                // no looper of its own.
                final Handler main = new Handler(Looper.getMainLooper());
                try {
                    final String response = post(buildRequest(context, placementId, appId, publisherId, adSize, timeoutMs), timeoutMs);
                    // Only the first bid of the first seat is used. A missing or empty seatbid or
                    // bid array, or a bid without adm, throws JSONException and becomes a bid
                    // error.
                    final String payload = new JSONObject(response).getJSONArray("seatbid").getJSONObject(0)
                            .getJSONArray("bid").getJSONObject(0).getString("adm");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBidResponse(payload, placementId, response);
                        }
                    });
                } catch (final Exception e) {
                    // A network failure, a status other than 200 and malformed JSON all reach
                    // onBidError the same way.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBidError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String buildRequest(Context context, String placementId, String appId, String publisherId,
                                       AdSize adSize, int timeoutMs) throws Exception {
        // One impression for the placement. instl is 1 only for AdSize.INTERSTITIAL, so every
        // other size asks for a slot that is not an interstitial.
        JSONObject imp = new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("tagid", placementId)
                .put("instl", adSize == AdSize.INTERSTITIAL ? 1 : 0);
        JSONObject app = new JSONObject()
                .put("id", appId)
                .put("bundle", context.getPackageName())
                .put("publisher", new JSONObject().put("id", publisherId));
        // In OpenRTB, "at" 1 asks for a first-price auction. tmax gives the bidder the same
        // timeout the connection uses, and buyeruid carries the SDK's bidder token.
        return new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("imp", new JSONArray().put(imp))
                .put("app", app)
                .put("user", new JSONObject().put("buyeruid", BidderTokenProvider.getBidderToken(context)))
                .put("at", 1)
                .put("tmax", timeoutMs)
                .toString();
    }

    private static String post(String body, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(bidUrl).openConnection();
        try {
            // Connecting and each read are bounded by timeoutMs, the same value sent as tmax.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            // Closing the output stream ends the request body before the status is read.
            out.close();
            // 204 is the bidder's "no bid".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, errors included, fails the request the same way a
                // no-bid does.
                throw new IOException("no bid, http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The body is copied in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } finally {
            // disconnect runs on every path, a thrown no-bid included, so the connection is
            // released either way.
            connection.disconnect();
        }
    }
}
