/*
 * Tests for Inneractive ads. The @Before method stores the app id "ia-app" under innerActiveAppID,
 * sets a plain Activity as the GDPR activity and makes the events field the AdsAgent listener.
 * Unit ids in the nodes have the form "ia-app_5001" for banner and "ia-app_5002" for interstitial.
 * The tests cover a full host showing each format, the banner strip height in banner mode 1,
 * rebuilding spots after onDestroy, and a failed load when the stored app id is empty. Direct
 * loads go through unit and the singletons, which are reset before loading.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InneractiveAdsTest {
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
        // Requests read the app id from this stored value, as the empty-id test below shows.
        AppContext.KeyValueStore.putString("innerActiveAppID", "ia-app");
    }

    /**
     * Builds the AdData for a direct load with the given spot id in the "default" layer.
     */
    private static AdData unit(String type, String adId) {
        AdData data = new AdData("inneractive", type);
        data.adId = adId;
        data.layerName = "default";
        return data;
    }

    @Test
    public void aServedConfigNamingInneractiveShowsEachFormatThroughAdsAgent() throws Exception {
        InneractiveInterstitialAd.getInstance().reset();
        InneractiveBannerAd.getInstance().reset();
        InneractiveNativeAd.getInstance().reset();
        // The SDK is initialized on the test activity before the host starts.
        InneractiveAdManager.initialize(activity, null);
        Events app = Events.start(server, "{'ad':" + node("inneractive", "ia-app_5002", "interstitial", "banner", "native") + "}",
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.isBannerReady(null)
                        && AdsAgent.isNativeReady("stage"));
        // Starting the host must leave the stored app id unchanged.
        assertEquals("ia-app", AppContext.KeyValueStore.getString("innerActiveAppID"));
        app.seen.clear();
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        app.assertHeard("show", "closed");
        AdsAgent.showBanner(app.host.get(), Gravity.BOTTOM);
        idle();
        ((ViewGroup) app.lastOnScreen().getChildAt(0)).getChildAt(0).performClick();
        app.assertHeard("loaded", "show", "clicked");
        AdsAgent.showNative(app.host.get(), 0, 0, 0, 0, "stage");
        idle();
        app.assertHeard("show");
        app.host.pause().stop().destroy();
    }

    @Test
    public void theFullWidthBannerStripTakesTheBannersHeight() throws Exception {
        InneractiveBannerAd.getInstance().reset();
        InneractiveAdManager.initialize(activity, null);
        // substring(1) drops the opening brace of the node's JSON, so prefixing
        // "{'banner_mode':1," yields one object with banner_mode beside the node's keys.
        Events events = Events.start(server, "{'banner_mode':1," + Events.node("inneractive", "ia-app_5001", "banner").substring(1));
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        // The height is 50 dp in pixels, truncated to int; at density 2.0 it would be 100.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), events.lastOnScreen().getLayoutParams().height);
        events.host.pause().stop().destroy();
    }

    @Test
    public void destroyedSpotsAreBuiltAgainOnTheNextLoad() {
        InneractiveBannerAd ad = InneractiveBannerAd.getInstance();
        ad.reset();
        ad.loadAd(unit("banner", "ia-app_5001"));
        idle();
        // onDestroy releases the spot, and the reset and load that follow must build it again and
        // end ready.
        ad.onDestroy(activity);
        ad.reset();
        ad.loadAd(unit("banner", "ia-app_5001"));
        idle();
        assertTrue(ad.isReady());
        events.assertHeard("loaded", "loaded");

        InneractiveInterstitialAd interstitial = InneractiveInterstitialAd.getInstance();
        interstitial.reset();
        interstitial.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        interstitial.onDestroy(activity);
        interstitial.reset();
        interstitial.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertTrue(interstitial.isReady());
        // assertHeard is called with two "loaded" again for the interstitial's two loads.
        events.assertHeard("loaded", "loaded");
    }

    @Test
    public void withoutTheStoredAppIdTheRequestFailsAndTheNextLoadTriesAgain() {
        InneractiveInterstitialAd ad = InneractiveInterstitialAd.getInstance();
        ad.reset();
        // An empty app id, set before initialize, makes the next request fail with "error".
        AppContext.KeyValueStore.putString("innerActiveAppID", "");
        InneractiveAdManager.initialize(activity, null);
        ad.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertFalse(ad.isReady());
        events.assertHeard("error");

        // Only the stored id is restored, with no new initialize, and the next load must still
        // succeed.
        AppContext.KeyValueStore.putString("innerActiveAppID", "ia-app");
        ad.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertTrue(ad.isReady());
    }
}
