package com.dordevo.adx.sdk.ads.inneractive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.ServedAds;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InneractiveAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprManager.activity = activity;
        AdsAgent.setAdListener(this);
        AppContext.KeyValueStore.putString("innerActiveAppID", "ia-app");
    }

    private static AdData unit(String type, String adId) {
        AdData data = new AdData("inneractive", type);
        data.adId = adId;
        data.layerName = "default";
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServedConfigNamingInneractiveShowsEachFormatThroughAdsAgent() throws Exception {
        String node = ServedAds.adNode("interstitial", "inneractive", "ia-app_5002",
                "banner", "inneractive", "ia-app_5001", "native", "inneractive", "ia-app_5003");
        InneractiveInterstitialAd.getInstance().reset();
        InneractiveBannerAd.getInstance().reset();
        InneractiveNativeAd.getInstance().reset();
        InneractiveAdManager.initialize(activity, null);
        ActivityController<AppActivity> host = ServedAds.start(server, "{'ad':" + node + "}", this,
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.isBannerReady(null)
                        && AdsAgent.isNativeReady("stage"));
        assertEquals("ia-app", AppContext.KeyValueStore.getString("innerActiveAppID"));
        events.setLength(0);
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        ServedAds.assertHeard(events, "show", "close");
        AdsAgent.showBanner(host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        ViewGroup strip = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        ServedAds.assertHeard(events, "loaded", "show", "click");
        AdsAgent.showNative(host.get(), 0, 0, 0, 0, "stage");
        idle();
        ServedAds.assertHeard(events, "show");
        host.pause().stop().destroy();
    }

    @Test
    public void theFullWidthBannerStripTakesTheBannersHeight() throws Exception {
        InneractiveBannerAd.getInstance().reset();
        InneractiveAdManager.initialize(activity, null);
        Events events = Events.start(server, "{'banner_mode':1," + Events.node("inneractive", "ia-app_5001", "banner").substring(1));
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), events.lastOnScreen().getLayoutParams().height);
        events.host.pause().stop().destroy();
    }

    @Test
    public void destroyedBannerSpotIsBuiltAgainOnTheNextLoad() {
        InneractiveBannerAd ad = InneractiveBannerAd.getInstance();
        ad.reset();
        ad.loadAd(unit("banner", "ia-app_5001"));
        idle();
        ad.onDestroy(activity);
        ad.reset();
        ad.loadAd(unit("banner", "ia-app_5001"));
        idle();
        assertTrue(ad.isReady());
        assertEquals("loaded loaded ", events.toString());
    }

    @Test
    public void withoutTheStoredAppIdTheRequestFailsAndTheNextLoadTriesAgain() {
        InneractiveInterstitialAd ad = InneractiveInterstitialAd.getInstance();
        ad.reset();
        AppContext.KeyValueStore.putString("innerActiveAppID", "");
        InneractiveAdManager.initialize(activity, null);
        ad.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertFalse(ad.isReady());
        assertEquals("error SDK_NOT_INITIALIZED ", events.toString());

        AppContext.KeyValueStore.putString("innerActiveAppID", "ia-app");
        ad.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertTrue(ad.isReady());
    }

    public void onAdLoaded(AdBase ad) { events.append("loaded "); }

    public void onAdShow(AdBase ad) { events.append("show "); }

    public void onAdClicked(AdBase ad) { events.append("click "); }

    public void onAdClosed(AdBase ad) { events.append("close "); }

    public void onRewarded(AdBase ad) { events.append("reward "); }

    public void onAdError(AdBase ad, String msg) { events.append("error ").append(msg).append(' '); }
}
