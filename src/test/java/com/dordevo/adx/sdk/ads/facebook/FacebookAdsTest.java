package com.dordevo.adx.sdk.ads.facebook;

import static com.dordevo.adx.sdk.ads.a.Events.data;
import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;
    /** The bidder stand-in: a bid on /bid, no bid elsewhere; it records every request. */
    private HttpServer bidder;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startBidder() throws Exception {
        bidder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + bidder.getAddress().getPort();
        byte[] bid = ("{'seatbid':[{'bid':[{'adm':'bid-payload','price':'2.5','nurl':'" + base + "/win','lurl':'"
                + base + "/loss?r=${AUCTION_LOSS}'}]}]}").replace('\'', '"').getBytes("UTF-8");
        bidder.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            boolean isBid = exchange.getRequestURI().getPath().equals("/bid");
            exchange.sendResponseHeaders(isBid ? 200 : 204, isBid ? bid.length : -1);
            if (isBid) exchange.getResponseBody().write(bid);
            exchange.close();
        });
        bidder.start();
        BidRequester.bidUrl = base + "/bid";
    }

    @After
    public void stop() {
        bidder.stop(0);
        if (events != null) events.host.pause().stop().destroy();
    }

    @Test
    public void biddingInterstitialWinsTheBidIsShownAndSendsTheWinNotice() throws Exception {
        events = Events.start(server, "{'id':{'interstitial':{'fbidding':'default:1234_5678','admob':'default:unit1'}},"
                + "'strategy':{'interstitial':{'base':[{'weight':'fbidding:1,admob:1'}]}}}");
        FacebookBiddingInterstitial ad = FacebookBiddingInterstitial.getInstance();
        ServerStandIn.waitFor(() -> ad.getPrice() > 0);
        // The strategy picks by weight among the ready ones: AdMob until the bid's ad is loaded.
        for (int i = 0; i < 30 && !events.seen.contains("show fbidding interstitial"); i++) {
            AdsAgent.showInterstitialPage("level", 1);
            idle();
        }
        ServerStandIn.waitFor(() -> requests.contains("GET /win"));
        assertEquals("POST /bid", requests.get(0));
        assertEquals(0f, ad.getPrice(), 0f);
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("loaded fbidding interstitial",
                "show fbidding interstitial", "closed fbidding interstitial")));
    }

    @Test
    public void noBidIsAnErrorAndTheNextLoadAsksAgain() throws Exception {
        BidRequester.bidUrl = BidRequester.bidUrl.replace("/bid", "/nobid");
        events = Events.start(server, node("admob", "unit1", "interstitial"));
        FacebookBiddingInterstitial ad = FacebookBiddingInterstitial.getInstance();
        ad.reset();
        ad.loadAd(data("fbidding", "interstitial", "1234_5678"));
        ServerStandIn.waitFor(() -> events.seen.contains("error fbidding interstitial"));
        assertFalse(ad.loading);
        int asked = requests.size();
        ad.loadAd(data("fbidding", "interstitial", "1234_5678"));
        ServerStandIn.waitFor(() -> requests.size() > asked);
        assertEquals("POST /nobid", requests.get(asked));
    }

    @Test
    public void nativeBannerNativeAndVideoShowWhereTheConfigNamesThem() throws Exception {
        events = Events.start(server, "{'id':{'banner':{'fbnative':'default:1234_b'},'native':{'facebook':'default:1234_n'},"
                + "'video':{'facebook':'default:1234_v'}},'strategy':{'banner':{'base':[{'weight':'fbnative:1'}]},"
                + "'native':{'base':[{'weight':'facebook:1'}]},'video':{'base':[{'weight':'facebook:1'}]}}}");
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup banner = (ViewGroup) events.lastOnScreen().getChildAt(0);
        banner.findViewById(R.id.dordevo_adTag).performClick();
        banner.findViewById(R.id.dordevo_installBtn).performClick();

        List<CustomAdData> raw = AdsAgent.getNativeAds(1);
        assertEquals("facebook", raw.get(0).adtype);
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        ViewGroup layout = (ViewGroup) events.lastOnScreen().getChildAt(0);
        assertEquals("Test ad", ((TextView) layout.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        layout.findViewById(R.id.dordevo_adLayout).performClick();

        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show fbnative banner", "clicked fbnative banner",
                "show facebook native", "clicked facebook native", "show facebook video", "rewarded facebook video", "closed facebook video")));
        assertEquals(1, events.seen.stream().filter("clicked fbnative banner"::equals).count());
    }
}
