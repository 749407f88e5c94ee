package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the Audience Network bidder (an ad service, not rebuilt here) on 127.0.0.1: an
 * OpenRTB request to /bid gets a bid on its first impression (its placement as the payload, a
 * price, win and loss notice URLs here); anything else gets 204, no bid. It keeps each request.
 */
public class BidServer implements HttpHandler {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http = SdkServer.serve(HttpServer.create(SdkServer.LOCAL, 50), this);

    public BidServer() throws IOException {
    }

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
        byte[] bid = new byte[0];
        if (path.equals("/bid")) {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
                String notices = url().replace("/bid", "");
                bid = new JSONObject().put("id", request.get("id")).put("seatbid", new JSONArray().put(new JSONObject().put("bid",
                        new JSONArray().put(new JSONObject().put("impid", imp.get("id")).put("adm", imp.get("tagid")).put("price", "2.5")
                                .put("nurl", notices + "/win").put("lurl", notices + "/loss?r=${AUCTION_LOSS}")))))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(bid.length > 0 ? 200 : 204, bid.length > 0 ? bid.length : -1);
        exchange.getResponseBody().write(bid);
        exchange.close();
    }
}
