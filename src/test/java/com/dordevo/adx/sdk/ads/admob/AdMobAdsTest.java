/*
 * Robolectric tests that start an app host with Events.start and a served ad node naming AdMob,
 * then drive the public AdsAgent calls for interstitial, video, banner and native. They check the
 * strings recorded in events.seen and the views placed on screen by events.lastOnScreen(). The
 * native tests follow one slot across a sequence of shows. First an AdMob rectangle shows, then an
 * advanced native ad is served, preloaded and used up. The last test swaps the host activity to
 * show that destroying an older one leaves the current ads ready. Every test assigns the shared
 * events field, since the @After method tears down its host.
 */
package com.dordevo.adx.sdk.ads.admob;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;

    @After
    public void stop() {
        // The host activity goes through the lifecycle in order (pause, stop, destroy), so each
        // test ends with its activity destroyed.
        events.host.pause().stop().destroy();
    }

    @Test
    public void interstitialVideoAndBannerShowWhereTheConfigNamesAdMob() throws Exception {
        // One node gives the AdMob unit "unit1" to all three ad types, so each show below goes to
        // AdMob.
        events = Events.start(server, node("admob", "unit1", "interstitial", "video", "banner"));
        // The interstitial must already be loaded when start returns, with no explicit preload
        // call.
        assertTrue(AdsAgent.isInterstitialLoaded("level"));
        AdsAgent.showInterstitialPage("level", 1);
        // idle() after each show lets the show and close callbacks run, so their strings are in
        // seen before the next step.
        idle();
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        // The banner AdView is the first child of the view last placed on screen, and clicking it
        // should record "clicked admob banner".
        AdView banner = (AdView) events.lastOnScreen().getChildAt(0);
        banner.performClick();
        // containsAll ignores order and extra entries, and the message prints the whole seen list
        // when a string is missing.
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show admob interstitial", "closed admob interstitial",
                "show admob video", "rewarded admob video", "closed admob video", "show admob banner", "clicked admob banner")));
    }

    @Test
    public void aClosedVideoIsLoadedAgain() throws Exception {
        events = Events.start(server, node("admob", "unit1", "video"));
        AdsAgent.showVideo("level");
        idle();
        // Two "loaded" entries are expected, one from the load during start and one from the
        // reload after the video closes.
        assertEquals(events.seen.toString(), 2, Collections.frequency(events.seen, "loaded admob video"));
    }

    @Test
    public void nativeShowsTheRectangleThenTheAdvancedNativeOnce() throws Exception {
        // With the unit "rect1" for native, the first native show is expected to be an AdMob
        // AdView rectangle rather than an advanced native view.
        events = Events.start(server, node("admob", "rect1", "native"));
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        assertTrue(events.lastOnScreen().getChildAt(0) instanceof AdView);

        // After serve, the native type names "adnative" with unit "native1", which the following
        // steps use.
        events.serve(node("adnative", "native1", "native"), "native");
        // The raw native data reports adtype "admob" and carries an install ad whose headline is
        // "Test ad".
        CustomAdData raw = AdsAgent.getNativeAds(1).get(0);
        assertEquals("admob", raw.adtype);
        assertEquals("Test ad", raw.installAd.getHeadline());
        // Taking the raw data leaves the native adapter not ready, so the preload below is what
        // fills it for the show.
        assertFalse(AdMobNativeAdapter.getInstance().isReady());
        AdNetworkManager.preloadAd("native");
        idle();
        assertTrue(AdsAgent.isNativeReady("level"));
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        ViewGroup adView = (ViewGroup) events.lastOnScreen().getChildAt(0);
        assertTrue(adView instanceof NativeAppInstallAdView);
        assertEquals("Test ad", ((TextView) adView.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        // After the advanced native has been shown and clicked, the adapter reports not ready, so
        // each loaded ad is shown only once.
        adView.findViewById(R.id.dordevo_adLayout).performClick();
        assertFalse(AdMobNativeAdapter.getInstance().isReady());
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show admob native", "show adnative native", "clicked adnative native")));

        // A content ad without body text fails to bind and is used up all the same.
        AdMobNativeAdapter.getInstance().contentAd = new NativeContentAd("native1", new AdListener() {
        }, false) {
            @Override
            public CharSequence getBody() {
                return null;
            }
        };
        // This show uses the content ad installed just above, whose getBody returns null.
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        assertFalse(AdMobNativeAdapter.getInstance().isReady());
    }

    @Test
    public void theRectangleShowsAgainAndWithoutConsentAsksForANonPersonalisedAd() throws Exception {
        events = Events.start(server, node("admob", "rect1", "native"));
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        // Consent is off only while this preload runs, so the ad requested here is the
        // non-personalised one. The next show displays it even after consent is switched back on.
        SdkConfig.agreed = false;
        AdNetworkManager.preloadAd("native");
        idle();
        SdkConfig.agreed = true;
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        // The content description of the shown rectangle tells which kind of request produced it.
        assertEquals("Test ad, not personalised", events.lastOnScreen().getChildAt(0).getContentDescription());
    }

    @Test
    public void destroyingAnEarlierActivityKeepsTheCurrentOnesRectangleAndVideo() throws Exception {
        events = Events.start(server, node("admob", "unit1", "native", "video"));
        // The first host is only paused, and its controller is kept so it can be destroyed after
        // the new host is set up.
        ActivityController<AppActivity> first = events.host.pause();
        // A fresh AppActivity becomes the current host before the preloads, so the ads load while
        // it is current.
        events.host = Robolectric.buildActivity(AppActivity.class).setup();
        AdNetworkManager.preloadAd("native");
        AdNetworkManager.preloadAd("video");
        idle();
        assertTrue(AdMobNativeAd.getInstance().isReady() && AdMobVideoAdapter.getInstance().isReady());
        // Destroying the older activity must not clear the native or video state loaded under the
        // newer one.
        first.stop().destroy();
        assertTrue(AdMobNativeAd.getInstance().isReady());
        assertTrue(AdMobVideoAdapter.getInstance().isReady());
    }
}
