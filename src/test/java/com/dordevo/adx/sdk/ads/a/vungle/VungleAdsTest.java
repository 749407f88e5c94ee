/*
 * Checks the nvungle interstitial and video adapters started from NODE, whose two placement ids
 * make up the list the network is started with. Both ad types play once through AdsAgent with
 * their show, reward and close events. A load for an id outside that list ends in an error that
 * leaves the adapter neither ready nor loading.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import static com.dordevo.adx.sdk.ads.a.Events.data;
import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VungleAdsTest {
    /**
     * The ids differ only after the app part: vungle-app_INTER_A for interstitial,
     * vungle-app_VIDEO_B for video.
     */
    static final String NODE = "{'id':{'interstitial':{'nvungle':'default:vungle-app_INTER_A'},"
            + "'video':{'nvungle':'default:vungle-app_VIDEO_B'}},'strategy':{'interstitial':{'base':[{'weight':'nvungle:1'}]},"
            + "'video':{'base':[{'weight':'nvungle:1'}]}}}";
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;

    @Before
    public void start() throws Exception {
        events = Events.start(server, NODE);
    }

    @After
    public void stop() {
        events.host.pause().stop().destroy();
    }

    @Test
    public void theConfigsPlacementsStartVungleAndEachPlaysOnce() {
        assertTrue(AdsAgent.isInterstitialLoaded("level"));
        AdsAgent.showInterstitialPage("level", 1);
        idle();
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("shop");
        idle();
        // The page passed to showVideo, here shop, is kept on the video adapter's adData.
        assertEquals("shop", VungleVideoAdapter.getInstance().adData.page);
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show nvungle interstitial", "closed nvungle interstitial",
                "show nvungle video", "rewarded nvungle video", "closed nvungle video")));
    }

    @Test
    public void aPlacementOutsideTheInitListIsAnErrorAndFreesTheAdapter() {
        VungleInterstitialAdapter interstitial = VungleInterstitialAdapter.getInstance();
        interstitial.loadAd(data("nvungle", "interstitial", "vungle-app_OTHER"));
        idle();
        assertFalse(interstitial.isReady());
        // With loading back at false after the error, the adapter can take another load.
        assertFalse(interstitial.loading);
        assertTrue(events.seen.contains("error nvungle interstitial"));
    }
}
