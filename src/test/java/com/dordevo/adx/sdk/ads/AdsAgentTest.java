/*
 * Drives the SDK's public ad calls through AdsAgent on a started AppActivity and checks the show,
 * click, reward and close events that Events records. The ad node is AD_NODE or one a test serves.
 * Each test starts a host whose level-page interstitial is already loaded and tears it down
 * afterwards. Tests that change static state, such as platform rules, auto switch-in, the bid URL
 * or unit objects, set or reset it themselves. The cases cover page rules, delays, gift rules,
 * native and banner placement, the return from background, weighted and layered picks, and the
 * per-level interval.
 */
package com.dordevo.adx.sdk.ads;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.facebook.BidRequester;
import com.dordevo.adx.sdk.ads.facebook.FacebookBiddingInterstitial;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.ads.view.AdView;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdkserver.BidServer;

/**
 * The host's jobs through AdsAgent, from AppActivity, with the ad node of the served config; each
 * network of the registry without a test of its own shows the ad the strategy names, and the
 * strategy's rules decide which one and when.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAgentTest {

    /**
     * Gives each ad type one network with weight 1: interstitial and video on adcolony, native on
     * batmobi, banner on avonative. The interstitial also carries a gift rule for video and a
     * delay rule. That rule's delaytime of 2000 is the amount the delay test advances the clock
     * by.
     */
    static final String AD_NODE = "{'id':{'interstitial':{'adcolony':'default:app1_zone1'},"
            + "'video':{'adcolony':'default:app1_zone2'},'native':{'batmobi':'default:key1_place1_s'},"
            + "'banner':{'avonative':'default:strip1'}},"
            + "'strategy':{'interstitial':{'base':[{'weight':'adcolony:1'}],'gift':[{'video':'0:1'}],"
            + "'delay':[{'posweight':'adcolony:0','delaytime':'adcolony:2000'}]},"
            + "'video':{'base':[{'weight':'adcolony:1'}]},'native':{'base':[{'weight':'batmobi:1'}]},"
            + "'banner':{'base':[{'weight':'avonative:1'}]}}}";

    Events events;

    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() throws Exception {
        // The start waits until the level page's interstitial reports loaded, so every test begins
        // with one ready to show.
        events = Events.start(server, "{'ad':" + AD_NODE + "}", () -> AdsAgent.isInterstitialLoaded("level"));
    }

    @After
    public void stop() {
        // Takes the activity through pause, stop and destroy, the reverse of the setup done in
        // start.
        events.host.pause().stop().destroy();
    }

    /**
     * Replaces all platform rules with a single one whose channel joins an ad type and a page
     * condition with $$. The first test shows that, with weight 1, interstitial on shop is then
     * neither loaded nor shown.
     */
    static void block(String adtype, String page) {
        PlatformConfig rule = new PlatformConfig();
        rule.channel = "adtype_in:" + adtype + "$$page_in:" + page;
        rule.weight = 1;
        SdkConfig.platforms = new ArrayList<>(Arrays.asList(rule));
    }

    @Test
    public void initLoadsThePickedNetworksAndAPageShowsItsInterstitialUnlessARuleBlocksIt() {
        // The node's native, banner and video networks are ready too, although start only waited
        // for the interstitial.
        assertTrue(AdsAgent.isNativeReady("level") && AdsAgent.isBannerReady(null) && AdsAgent.checkVideo("level"));
        assertTrue(AdsAgent.isInterstitialLoaded("level"));
        AdsAgent.showInterstitialPage("level", 1);
        idle();
        assertTrue(events.seen.containsAll(Arrays.asList("show adcolony interstitial", "closed adcolony interstitial")));

        // The rule is set after the level page's show, so only the shop page is checked against
        // it.
        block("interstitial", "shop");
        events.seen.clear();
        assertFalse(AdsAgent.isInterstitialLoaded("shop"));
        AdsAgent.showInterstitialPage("shop", 1);
        idle();
        assertFalse(events.seen.toString(), events.seen.contains("show adcolony interstitial"));
    }

    @Test
    public void aDelayedInterstitialShowsInThePhaseAfterTheDelay() {
        AdsAgent.showInterstitialPageWithFlags(false, 1, "level", 1);
        idle();
        AdsAgent.showInterstitialPageWithFlags(false, 2, "level", 1);
        idle();
        assertFalse(events.seen.contains("show adcolony interstitial"));
        // Nothing shows after the two calls. Advancing the main looper's clock by AD_NODE's
        // delaytime of 2000 ms runs the show the second call left waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(events.seen.contains("show adcolony interstitial"));
    }

    @Test
    public void theGiftRuleZeroToOneGivesTheInterstitialAndAVideoShowGivesTheReward() {
        assertTrue(AdsAgent.checkInterstitial("level"));
        AdsAgent.showInterstitial("level");
        idle();
        assertTrue(events.seen.contains("show adcolony interstitial"));
        // The interstitial raises no reward event; only the video below does.
        assertFalse(events.seen.toString().contains("rewarded"));

        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.containsAll(Arrays.asList("show adcolony video", "rewarded adcolony video", "closed adcolony video")));
    }

    @Test
    public void nativeShowsOverTheActivityInAHostLayoutAndAsRawData() {
        assertTrue(AdsAgent.isAdReady(1, "level"));
        AdsAgent.showNative(events.host.get(), 10, 20, 10, 20, "level");
        idle();
        ViewGroup frame = events.lastOnScreen();
        // The frame's top margin comes back as 20, one of the values passed to showNative.
        assertEquals(20, ((FrameLayout.LayoutParams) frame.getLayoutParams()).topMargin);
        frame.getChildAt(0).performClick();
        assertTrue(events.seen.containsAll(Arrays.asList("show batmobi native", "clicked batmobi native")));
        // Hiding takes the frame off the activity's content, so its parent becomes null.
        AdsAgent.hideNative(events.host.get());
        idle();
        assertEquals(null, frame.getParent());

        FrameLayout container = new FrameLayout(events.host.get());
        AdsAgent.attachNative(container, android.R.layout.activity_list_item, "level");
        ViewGroup hostLayout = (ViewGroup) container.getChildAt(0);
        // The host layout's first text carries the part of the id after key1_, here place1_s from
        // key1_place1_s.
        assertEquals("Batmobi ad place1_s", ((android.widget.TextView) hostLayout.getChildAt(0)).getText().toString());

        List<CustomAdData> data = AdsAgent.getNativeAds(2);
        assertEquals("batmobi", data.get(0).adtype);
    }

    @Test
    public void theBannerStripAttachesTheReadyBannerAndHidingStopsIt() {
        assertTrue(AdsAgent.isBannerReady(null));
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        AdView strip = (AdView) events.lastOnScreen();
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertTrue(events.seen.containsAll(Arrays.asList("show avonative banner", "clicked avonative banner")));
        // Unlike the native frame, a hidden banner strip stays attached and only turns INVISIBLE.
        AdsAgent.hideBanner(events.host.get());
        idle();
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSwitchInInterstitial() {
        AdsAgent.setAutoSwitchIn(true);
        events.host.pause();
        // The switch-in needs this trim with TRIM_MEMORY_UI_HIDDEN before the resume. The plain
        // pause and resume further down shows nothing.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        events.host.resume();
        idle();
        assertTrue(events.seen.contains("show adcolony interstitial"));

        events.seen.clear();
        events.host.pause().resume();
        idle();
        assertFalse(events.seen.contains("show adcolony interstitial"));
        // Turned off again so later tests in the same process start without auto switch-in.
        AdsAgent.setAutoSwitchIn(false);
    }

    @Test
    public void aSexRuleLetsTheAdThroughWhileTheSexIsUnknown() throws Exception {
        // While no sex is known for the user, the sex_in:f condition still lets the appnext ad
        // through.
        events.serve("{'id':{'interstitial':{'appnext':'default:pl1'}},"
                + "'strategy':{'interstitial':{'base':[{'weight':'appnext:1','condition':'sex_in:f'}]}}}", "interstitial");
        AdsAgent.showInterstitialPage("menu", 1);
        idle();
        assertTrue(events.seen.toString(), events.seen.contains("show appnext interstitial"));
    }

    @Test
    public void eachNetworkShowsTheAdTheStrategyNames() throws Exception {
        // Each pair is a network name and the id its strategy node gets.
        String[][] networks = {{"appnext", "pl1"}, {"batmobi", "key_pl_s"}, {"duapps", "101"},
                {"ironsource", "key_pl"}, {"avonative", "pl3"}};
        for (String[] network : networks) {
            events.serve(node(network[0], network[1], "interstitial"), "interstitial");
            ServerStandIn.waitFor(() -> AdsAgent.isInterstitialLoaded("menu")); // a miss loads again
            AdsAgent.showInterstitialPage("menu", 1);
            idle();
            assertTrue(network[0] + " " + events.seen, events.seen.contains("show " + network[0] + " interstitial"));
            // Each network's interstitial is hidden before the next network is served.
            AdsAgent.hideInterstitial(events.host.get());
            idle();
        }
    }

    @Test
    public void aWeightedPickReachesEveryNetwork() throws Exception {
        events.serve("{'id':{'interstitial':{'adcolony':'default:app1_zone1','appnext':'default:pl1'}},"
                + "'strategy':{'interstitial':{'base':[{'weight':'adcolony:1,appnext:1'}]}}}", "interstitial");
        Set<String> picked = new HashSet<>();
        // Fifty picks at equal weights 1:1. If each pick were an even, independent draw, the
        // chance of all fifty landing on one network would be 2 × 2^-50.
        for (int i = 0; i < 50; i++) {
            picked.add(AdStrategy.getInstance().getAdData("interstitial", "menu", false).name);
        }
        assertEquals(2, picked.size());

        AdNetworkManager.interstitialAds.get("admob").reset(); // the units of a new process
        AdNetworkManager.interstitialAds.get("inneractive").reset();
        // ad_strategy_ctrl 1 turns on the layer strategy, so the picks are compared by layerName
        // rather than network name.
        events.serve("{'ad_strategy_ctrl':1,'id':{'interstitial':{'admob':'default:unit1','inneractive':'default:ia-app_5002'}},"
                + "'strategy':{'interstitial':{'layer':[{'weight':'layer1:1,layer2:1','layer1':{'weight':'admob:1'},"
                + "'layer2':{'weight':'inneractive:1'}}]}}}", "interstitial");
        picked.clear();
        for (int i = 0; i < 50; i++) {
            picked.add(AdStrategy.getInstance().getAdData("interstitial", "menu", false).layerName);
        }
        assertEquals(new HashSet<>(Arrays.asList("layer1", "layer2")), picked);
    }

    @Test
    public void aLayerShowsItsNetworkAndALonePricedBidInItIsLoadedForTheNextShow() throws Exception {
        BidServer bidder = new BidServer();
        // The bidding requests go to the local BidServer. The finally block stops it and clears
        // the URL for later tests.
        BidRequester.bidUrl = bidder.url();
        AdNetworkManager.interstitialAds.get("admob").reset(); // the units of a new process
        FacebookBiddingInterstitial.getInstance().reset();
        try {
            events.serve("{'ad_strategy_ctrl':1,'id':{'interstitial':{'fbidding':'default:1234_5678','admob':'default:unit1'}},"
                    + "'strategy':{'interstitial':{'layer':[{'weight':'layer1:1,layer2:0','layer1':{'weight':'admob:1'},"
                    + "'layer2':{'weight':'fbidding:1'}}]}}}", "interstitial");
            // layer2 has weight 0, so pages pick layer1's admob. The fbidding ad loads on its own,
            // and the wait holds until its bid has a price above 0.
            ServerStandIn.waitFor(() -> FacebookBiddingInterstitial.getInstance().getPrice() > 0);
            // The assert needs both an admob and an fbidding show across the two calls, in either
            // order.
            for (int i = 0; i < 2; i++) {
                AdsAgent.showInterstitialPage("menu", 1);
                idle();
            }
            assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show admob interstitial",
                    "show fbidding interstitial")));
        } finally {
            bidder.stop();
            BidRequester.bidUrl = null;
        }
    }

    @Test
    public void theLayerThenBaseStrategyShowsTheBaseOfATypeWithoutLayers() throws Exception {
        // substring(1) drops AD_NODE's opening brace so ad_strategy_ctrl 2 can lead the same node.
        // With no layer entries in that node, the base rule picks adcolony.
        events.serve("{'ad_strategy_ctrl':2," + AD_NODE.substring(1), "interstitial");
        AdsAgent.showInterstitialPage("menu", 1);
        idle();
        assertTrue(events.seen.toString(), events.seen.contains("show adcolony interstitial"));
    }

    @Test
    public void withinTheGapOnlyEverySecondRequestOfALevelTwoPageShows() throws Exception {
        // Interstitials get an interval of 60, and the level page gets level 2.
        events.serve("{'ad_interval':{'interstitial':60},'ad_level':'level:2','id':{'interstitial':{'adcolony':"
                + "'default:app1_zone1'}},'strategy':{'interstitial':{'base':[{'weight':'adcolony:1'}]}}}", "interstitial");
        int shows = 0;
        for (int i = 0; i < 3; i++) {
            events.seen.clear();
            AdsAgent.showInterstitialPage("level", 1);
            idle();
            AdsAgent.isInterstitialLoaded("level");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5); // the gap is measured on the wall clock, and zero elapsed time does not block
            // Request i adds 2^i when it shows. No show, then a show, then none gives 0 + 2 + 0 =
            // 0b010.
            shows += events.seen.contains("show adcolony interstitial") ? 1 << i : 0;
        }
        assertEquals(0b010, shows);
    }
}
