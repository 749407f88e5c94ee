/*
 * Robolectric tests for Facebook ads. A local BidServer answers bid requests. Before each test,
 * BidRequester.bidUrl is pointed at that server, so bidding loads hit it and the server's request
 * log can be checked. One test shows a bidding interstitial and waits for its win notice. Another
 * sends bids to a no-bid path and checks that the error clears the loading flag so the next load
 * asks again. The third shows a native banner, a native ad and a video from one config.
 */
package com.dordevo.adx.sdk.ads.facebook;

import static com.dordevo.adx.sdk.ads.a.Events.data;
import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import sdkserver.BidServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;
    private BidServer bidder;

    @Before
    public void startBidder() throws Exception {
        bidder = new BidServer();
        // bidUrl is static, so it is set before Events.start for the loads during start to reach
        // this test's bidder.
        BidRequester.bidUrl = bidder.url();
    }

    @After
    public void stop() {
        bidder.stop();
        // events stays null if a test ends before Events.start returns, so only a started host is
        // torn down.
        if (events != null) events.host.pause().stop().destroy();
    }

    @Test
    public void biddingInterstitialWinsTheBidIsShownAndSendsTheWinNotice() throws Exception {
        // Both networks have weight 1 for interstitial, so either can be picked while both are
        // ready.
        events = Events.start(server, "{'id':{'interstitial':{'fbidding':'default:1234_5678','admob':'default:unit1'}},"
                + "'strategy':{'interstitial':{'base':[{'weight':'fbidding:1,admob:1'}]}}}");
        FacebookBiddingInterstitial ad = FacebookBiddingInterstitial.getInstance();
        // A positive price means the bid has been answered.
        ServerStandIn.waitFor(() -> ad.getPrice() > 0);
        // The strategy picks by weight among the ready ones: AdMob until the bid's ad is loaded.
        for (int i = 0; i < 30 && !events.seen.contains("show fbidding interstitial"); i++) {
            AdsAgent.showInterstitialPage("level", 1);
            idle();
        }
        // The win notice arrives as "GET /win" after the bidding ad is shown, and the first logged
        // request must be the "POST /bid".
        ServerStandIn.waitFor(() -> bidder.requests.contains("GET /win"));
        assertEquals("POST /bid", bidder.requests.get(0));
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("loaded fbidding interstitial",
                "show fbidding interstitial", "closed fbidding interstitial")));
    }

    @Test
    public void noBidIsAnErrorAndTheNextLoadAsksAgain() throws Exception {
        // Replacing "/bid" with "/nobid" turns a URL ending in /bid into one ending in /nobid, so
        // every bid in this test goes to that path.
        BidRequester.bidUrl = BidRequester.bidUrl.replace("/bid", "/nobid");
        events = Events.start(server, node("admob", "unit1", "interstitial"));
        FacebookBiddingInterstitial ad = FacebookBiddingInterstitial.getInstance();
        // reset clears any state left by the start, so the load below is a fresh request.
        ad.reset();
        ad.loadAd(data("fbidding", "interstitial", "1234_5678"));
        ServerStandIn.waitFor(() -> events.seen.contains("error fbidding interstitial"));
        // After the error the ad must not be marked loading, or the next loadAd would send no
        // request.
        assertFalse(ad.loading);
        // The request count before the second load gives the index of the new request checked
        // below.
        int asked = bidder.requests.size();
        ad.loadAd(data("fbidding", "interstitial", "1234_5678"));
        ServerStandIn.waitFor(() -> bidder.requests.size() > asked);
        assertEquals("POST /nobid", bidder.requests.get(asked));
    }

    @Test
    public void nativeBannerNativeAndVideoShowWhereTheConfigNamesThem() throws Exception {
        events = Events.start(server, "{'id':{'banner':{'fbnative':'default:1234_b'},'native':{'facebook':'default:1234_n'},"
                + "'video':{'facebook':'default:1234_v'}},'strategy':{'banner':{'base':[{'weight':'fbnative:1'}]},"
                + "'native':{'base':[{'weight':'facebook:1'}]},'video':{'base':[{'weight':'facebook:1'}]}}}");
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup banner = (ViewGroup) events.lastOnScreen().getChildAt(0);
        // Two clicks are made, on the ad tag and then the install button. The final count expects
        // only one "clicked fbnative banner".
        banner.findViewById(R.id.dordevo_adTag).performClick();
        banner.findViewById(R.id.dordevo_installBtn).performClick();

        List<CustomAdData> raw = AdsAgent.getNativeAds(1);
        assertEquals("facebook", raw.get(0).adtype);
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        ViewGroup layout = (ViewGroup) events.lastOnScreen().getChildAt(0);
        assertEquals("Test ad", ((TextView) layout.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        layout.findViewById(R.id.dordevo_adLayout).performClick();
        // The next ad shows with ad choices of its own.
        View choices = ((ViewGroup) layout.findViewById(R.id.dordevo_adTagLayout)).getChildAt(1);
        AdNetworkManager.preloadAd("native");
        idle();
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        layout = (ViewGroup) events.lastOnScreen().getChildAt(0);
        // assertNotSame checks identity, so the next native must bring a new ad choices view, not
        // reuse the old one.
        assertNotSame(choices, ((ViewGroup) layout.findViewById(R.id.dordevo_adTagLayout)).getChildAt(1));

        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show fbnative banner", "clicked fbnative banner",
                "show facebook native", "clicked facebook native", "show facebook video", "rewarded facebook video", "closed facebook video")));
        assertEquals(1, events.seen.stream().filter("clicked fbnative banner"::equals).count());
    }
}
