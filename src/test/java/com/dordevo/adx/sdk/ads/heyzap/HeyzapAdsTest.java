/*
 * Tests for Heyzap ads in two styles. In the first, a full host is started from a served node and
 * every format is shown through AdsAgent. In the others, the singleton ad objects are loaded
 * directly. The @Before method sets up the application context, a plain Activity as the GDPR
 * activity, the events field as the AdsAgent listener and the Heyzap SDK. Direct loads therefore
 * report to that field, and their order is checked with assertHeard.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.heyzap.sdk.ads.HeyzapAds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeyzapAdsTest {
    private final Events events = new Events();
    private Activity activity;

    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprManager.activity = activity;
        AdsAgent.setAdListener(events);
        HeyzapSdkInitializer.init();
    }

    /**
     * Builds the AdData for a direct load, with the ad id "heyzap" in the "default" layer.
     */
    private static AdData unit(String type) {
        AdData data = new AdData("heyzap", type);
        data.adId = "heyzap";
        data.layerName = "default";
        return data;
    }

    @Test
    public void aServedConfigNamingHeyzapShowsEachFormatThroughAdsAgent() throws Exception {
        // The banner and native singletons are reset so the start below loads them afresh.
        HeyzapBannerAd.getInstance().reset();
        HeyzapNativeAd.getInstance().reset();
        // This start records into its own Events, app, which has its own seen list and host.
        Events app = Events.start(server, "{'ad':" + node("heyzap", "hz", "interstitial", "video", "banner", "native") + "}",
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.checkVideo("stage")
                        && AdsAgent.isBannerReady(null) && AdsAgent.isNativeReady("stage"));
        app.seen.clear();
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        app.assertHeard("show", "closed");
        AdsAgent.showVideo("stage");
        idle();
        app.assertHeard("show", "rewarded", "closed");
        AdsAgent.showBanner(app.host.get(), Gravity.BOTTOM);
        idle();
        app.lastOnScreen().getChildAt(0).performClick();
        app.assertHeard("loaded", "show", "clicked");
        AdsAgent.showNative(app.host.get(), 0, 0, 0, 0, "stage");
        idle();
        // The native show is expected to be heard as two "show" events.
        app.assertHeard("show", "show");
        app.host.pause().stop().destroy();
    }

    @Test
    public void everyBannerLoadIsReported() {
        HeyzapBannerAd ad = HeyzapBannerAd.getInstance();
        // Each round resets and loads again, and both loads must be reported, so two "loaded"
        // events are expected.
        for (int i = 0; i < 2; i++) {
            ad.reset();
            ad.loadAd(unit("banner"));
            idle();
            assertTrue(ad.isReady());
            assertNotNull(ad.getView());
        }
        ad.getView().performClick();
        events.assertHeard("loaded", "loaded", "clicked");
    }

    @Test
    public void nativeDrawsIntoItsContainerAndForwardsClicks() {
        HeyzapNativeAd ad = HeyzapNativeAd.getInstance();
        for (int i = 0; i < 2; i++) {
            ad.reset();
            ad.loadAd(unit("native"));
            idle();
            assertTrue(ad.isReady());
        }
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The container is set directly, so show draws into this frame without going through
        // AdsAgent.
        ad.container = frame;
        ad.show("home");
        assertEquals("Heyzap ad", ((TextView) frame.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        frame.findViewById(R.id.dordevo_rootLayout).performClick();
        // After a click the native is no longer ready, so each load can be shown only once.
        assertFalse(ad.isReady());
        events.assertHeard("loaded", "loaded", "show", "show", "clicked");
    }

    @Test
    public void nothingFillsWithoutAPublisherAndTheNextLoadTriesAgain() {
        HeyzapInterstitialAd ad = HeyzapInterstitialAd.getInstance();
        ad.reset();
        // Starting the SDK with no publisher id makes the next load fill nothing.
        HeyzapAds.start(null, activity, 1);
        try {
            ad.loadAd(unit("interstitial"));
            idle();
            assertFalse(ad.isReady());
            // The failed load must clear loading, or the retry after the restart would be skipped.
            assertFalse(ad.loading);
        } finally {
            // The publisher id is restored in finally, so later loads work even if an assertion
            // above fails.
            HeyzapAds.start("demo-publisher", activity, 1);
        }
        ad.loadAd(unit("interstitial"));
        idle();
        assertTrue(ad.isReady());
    }
}
