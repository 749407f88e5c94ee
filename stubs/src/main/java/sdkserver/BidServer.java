package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the Audience Network bidder (an ad service, not rebuilt here): the JDK's HTTP server
 * on 127.0.0.1. An OpenRTB request POSTed to /bid gets one bid on its first impression: the
 * request's and the impression's ids, the placement (tagid) as the ad's payload, a price, and win
 * and loss notice URLs on this server. Anything else, a notice or a request elsewhere (no bid),
 * gets 204. Each request is kept as "METHOD path" in requests.
 */
public class BidServer implements HttpHandler {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private BidServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0), 50);
    }

    public static BidServer start() throws IOException {
        BidServer server = new BidServer();
        SdkServer.serve(server.http, server);
        return server;
    }

    /** The bid URL, for BidRequester.bidUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/bid";
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] answer = null;
        if ("POST".equals(exchange.getRequestMethod()) && "/bid".equals(path)) {
            try {
                answer = bid(new JSONObject(new String(SdkServer.readAll(exchange), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(answer == null ? 204 : 200, answer == null ? -1 : answer.length);
        if (answer != null) exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private byte[] bid(JSONObject request) throws JSONException {
        JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
        String base = url().replace("/bid", "");
        JSONObject bid = new JSONObject()
                .put("impid", imp.getString("id"))
                .put("adm", imp.getString("tagid"))
                .put("price", "2.5")
                .put("nurl", base + "/win")
                .put("lurl", base + "/loss?r=${AUCTION_LOSS}");
        return new JSONObject()
                .put("id", request.getString("id"))
                .put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid))))
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}
