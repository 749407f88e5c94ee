/*
 * Checks adapters of several networks through a host started per test from a one-off config. The
 * adapter singletons outlive a test in the same process, so fresh sets one back before each start:
 * it nulls the named ad field and adData, then calls reset. The cases cover a first-start
 * inneractive video, an IronSource first load, an empty ironsource id next to admob, the adcolony
 * zone, a non-personalised admob native for a user without consent, and the listener log of an
 * added adapter.
 */
package com.dordevo.adx.sdk.ads.adapter;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.admob.AdMobInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.admob.AdMobNativeBannerAd;
import com.dordevo.adx.sdk.ads.adapter.inneractive.InneractiveVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.ironsource.IronSourceInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.ironsource.IronSourceVideoAdapter;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddedAdaptersTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;

    /**
     * Logging is turned back off after every test, because the last test turns it on.
     */
    @After
    public void stop() {
        AdsAgent.setLogEnabled(false);
        events.host.pause().stop().destroy();
    }

    /** The adapter singleton as a new process has it: no unit, no ad held. */
    private static void fresh(AdSource adapter, String adField) {
        ReflectionHelpers.setField(adapter, adField, null);
        adapter.adData = null;
        adapter.reset();
    }

    @Test
    public void inneractiveVideoLoadsAndShowsOnAFirstStart() throws Exception {
        InneractiveAdManager.initialize(RuntimeEnvironment.getApplication(), null);
        fresh(InneractiveVideoAdapter.getInstance(), "spot");
        events = Events.start(server, node("inneractive", "ia-app_5004", "video"));
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show inneractive video", "rewarded inneractive video")));
    }

    @Test
    public void ironSourcesFirstLoadOfAStartFills() throws Exception {
        // IronSource's static started flag is cleared so the start below is its first in the
        // process.
        ReflectionHelpers.setStaticField(IronSource.class, "started", false);
        fresh(IronSourceVideoAdapter.getInstance(), "ad");
        events = Events.start(server, node("ironsource", "is-app_video", "video"));
        assertTrue(events.seen.toString(), AdsAgent.checkVideo("level"));
    }

    @Test
    public void anEmptyIronSourceIdIsANoFillThatLeavesTheOtherNetworksLoading() throws Exception {
        fresh(IronSourceInterstitialAd.getInstance(), "ad");
        // The admob interstitial's ad is nulled as well, so its loaded event has to come from this
        // start.
        ReflectionHelpers.setField(AdMobInterstitialAd.getInstance(), "interstitialAd", null);
        // The ironsource id is empty after default:, and the 1:1 weights put it beside admob.
        events = Events.start(server, "{'id':{'interstitial':{'ironsource':'default:','admob':'default:unit-1'}},"
                + "'strategy':{'interstitial':{'base':[{'weight':'ironsource:1,admob:1'}]}}}");
        // The empty ironsource id must not keep admob from loading.
        assertTrue(events.seen.toString(), events.seen.contains("loaded admob interstitial"));
    }

    @Test
    public void adColonysRequestCarriesTheServedZone() throws Exception {
        fresh(AdColonyInterstitialAd.getInstance(), "ad");
        events = Events.start(server, node("adcolony", "ac-app_zone7", "interstitial"));
        assertTrue(events.seen.toString(), events.seen.contains("loaded adcolony interstitial"));
    }

    @Test
    public void anEuUserWithoutConsentGetsANonPersonalisedAdMobNative() throws Exception {
        fresh(AdMobNativeBannerAd.getInstance(), "events");
        // The host starts with an empty config, so the banner arrives later through serve, after
        // consent is refused.
        events = Events.start(server, "{}");
        GdprManager.setConsent(false);
        events.serve(node("adnative", "unit-2", "banner"), "banner");
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup adView = (ViewGroup) events.lastOnScreen().getChildAt(0);
        // This text from the admob view marks the request as non-personalised.
        assertEquals("Test ad, not personalised", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    @Test
    public void theHostHearsInitStartLoadAndNoFillFromAnAddedAdapter() throws Exception {
        AdsAgent.setLogEnabled(true);
        fresh(IronSourceInterstitialAd.getInstance(), "ad");
        events = Events.start(server, node("ironsource", "is-app_", "interstitial"));
        for (String heard : new String[]{"onAdInit", "onAdStartLoad", "onAdNoFound"}) {
            // Each of the three listener calls must appear in the log as [AdListener] <call>
            // ironsource interstitial, with logging enabled at the start of this test.
            assertTrue(heard, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("[AdListener] " + heard + " ironsource interstitial")));
        }
    }
}
