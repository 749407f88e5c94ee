package com.dordevo.adx.sdk.ads.heyzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.ServedAds;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.heyzap.sdk.ads.HeyzapAds;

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
public class HeyzapAdsTest implements AdListener2 {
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
        HeyzapSdkInitializer.init();
    }

    private static AdData unit(String type) {
        AdData data = new AdData("heyzap", type);
        data.adId = "heyzap";
        data.layerName = "default";
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServedConfigNamingHeyzapShowsEachFormatThroughAdsAgent() throws Exception {
        String node = ServedAds.adNode("interstitial", "heyzap", "hz", "video", "heyzap", "hz",
                "banner", "heyzap", "hz", "native", "heyzap", "hz");
        HeyzapBannerAd.getInstance().reset();
        HeyzapNativeAd.getInstance().reset();
        ActivityController<AppActivity> host = ServedAds.start(server, "{'ad':" + node + "}", this,
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.checkVideo("stage")
                        && AdsAgent.isBannerReady(null) && AdsAgent.isNativeReady("stage"));
        events.setLength(0);
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        ServedAds.assertHeard(events, "show", "close");
        AdsAgent.showVideo("stage");
        idle();
        ServedAds.assertHeard(events, "show", "reward", "close");
        AdsAgent.showBanner(host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        ServedAds.assertHeard(events, "loaded", "show", "click");
        AdsAgent.showNative(host.get(), 0, 0, 0, 0, "stage");
        idle();
        ServedAds.assertHeard(events, "show", "show");
        host.pause().stop().destroy();
    }

    @Test
    public void everyBannerLoadIsReported() {
        HeyzapBannerAd ad = HeyzapBannerAd.getInstance();
        for (int i = 0; i < 2; i++) {
            ad.reset();
            ad.loadAd(unit("banner"));
            idle();
            assertTrue(ad.isReady());
            assertNotNull(ad.getView());
        }
        ad.getView().performClick();
        assertEquals("loaded loaded click ", events.toString());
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
        ad.container = frame;
        ad.show("home");
        assertEquals("Heyzap ad", ((TextView) frame.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        frame.findViewById(R.id.dordevo_rootLayout).performClick();
        assertFalse(ad.isReady());
        assertEquals("loaded loaded show show click ", events.toString());
    }

    @Test
    public void nothingFillsWithoutAPublisherAndTheNextLoadTriesAgain() {
        HeyzapInterstitialAd ad = HeyzapInterstitialAd.getInstance();
        ad.reset();
        HeyzapAds.start(null, activity, 1);
        try {
            ad.loadAd(unit("interstitial"));
            idle();
            assertFalse(ad.isReady());
            assertFalse(ad.loading);
        } finally {
            HeyzapAds.start("demo-publisher", activity, 1);
        }
        ad.loadAd(unit("interstitial"));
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
