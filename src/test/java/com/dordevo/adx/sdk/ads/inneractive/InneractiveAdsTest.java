package com.dordevo.adx.sdk.ads.inneractive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InneractiveAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();
    private Activity activity;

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
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerBindsItsAdIntoTheViewAndReportsImpressionAndClick() {
        InneractiveBannerAd ad = InneractiveBannerAd.getInstance();
        ad.reset();
        ad.loadAd(unit("banner", "ia-app_5001"));
        idle();
        assertTrue(ad.isReady());
        ViewGroup view = (ViewGroup) ad.getView();
        activity.setContentView(view);
        idle();
        view.getChildAt(0).performClick();
        assertEquals("loaded show click ", events.toString());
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
    public void interstitialShowsThroughTheCoresShow() {
        InneractiveInterstitialAd ad = InneractiveInterstitialAd.getInstance();
        ad.reset();
        ad.loadAd(unit("interstitial", "ia-app_5002"));
        idle();
        assertTrue(ad.isReady());
        ad.show("level");
        idle();
        assertFalse(ad.isReady());
        assertEquals("loaded show close ", events.toString());
    }

    @Test
    public void nativeShowsInItsContainer() {
        InneractiveNativeAd ad = InneractiveNativeAd.getInstance();
        ad.reset();
        ad.loadAd(unit("native", "ia-app_5003"));
        idle();
        assertTrue(ad.isReady());
        FrameLayout frame = new FrameLayout(activity);
        ad.container = frame;
        ad.show("home");
        assertEquals(1, frame.getChildCount());
        assertEquals("loaded show ", events.toString());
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
