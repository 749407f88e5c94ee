package com.dordevo.adx.sdk.ads.mobvista;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MobvistaAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        GdprManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsAgent.setAdListener(new Events());
        // The ad ids used below join the key and app id stored here, with a third part, using
        // underscores.
        AppContext.KeyValueStore.putString("mobvistaAppId", "10001");
        AppContext.KeyValueStore.putString("mobvistaAppKey", "key-1");
        MobvistaSdkInit.initSdk();
    }

    /**
     * Builds the AdData the adapters take when called directly, with no served config: platform
     * mobvista, the given type and ad id, in the "default" layer.
     */
    private static AdData unit(String type, String adId) {
        AdData data = new AdData("mobvista", type);
        data.adId = adId;
        data.layerName = "default";
        return data;
    }

    @Test
    public void aServedConfigNamingMobvistaShowsItsVideosThroughAdsAgentAndRewardsOnlyAWatchedVideo() throws Exception {
        // Both adapters are singletons, so they are reset to drop any loaded ad or load in
        // progress left by another test.
        MobvistaInterstitialVideoAd.getInstance().reset();
        MobvistaRewardVideoAd.getInstance().reset();
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
        // Serves one mobvista node for both interstitial and video, and waits until both are
        // loaded at "stage".
        Events app = Events.start(server, "{'ad':" + node("mobvista", "key-1_10001_3001", "interstitial", "video") + "}",
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.checkVideo("stage"));
        // Drops the load events so the checks below hear only what the shows report.
        app.seen.clear();
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        app.assertHeard("show", "closed");
        AdsAgent.showVideo("stage");
        idle();
        app.assertHeard("show", "closed", "rewarded");
        // After a rewarded show a video must be ready again, or the unwatched show below would
        // have nothing to play.
        assertTrue(AdsAgent.checkVideo("stage"));
        // This static flag makes the fake video close before its end. It is restored in finally so
        // a failure here cannot leak into later tests.
        MVRewardVideoHandler.watchedToEnd = false;
        try {
            AdsAgent.showVideo("stage");
            idle();
        } finally {
            MVRewardVideoHandler.watchedToEnd = true;
        }
        assertTrue(app.seen.toString(), app.seen.contains("closed mobvista video"));
        assertFalse(app.seen.toString(), app.seen.contains("rewarded mobvista video"));
        app.host.pause().stop().destroy();
    }

    @Test
    public void nothingFillsBeforeTheSdkStartsAndTheNextLoadTriesAgain() {
        MobvistaRewardVideoAd ad = MobvistaRewardVideoAd.getInstance();
        ad.reset();
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
        // With the SDK not started, the load must end with no fill and with loading cleared.
        // Otherwise the second loadAd below could be skipped as already running.
        ad.loadAd(unit("video", "key-1_10001_3001"));
        idle();
        assertFalse(ad.isReady());
        assertFalse(ad.loading);

        MobvistaSdkInit.initSdk();
        ad.loadAd(unit("video", "key-1_10001_3001"));
        idle();
        assertTrue(ad.isReady());
    }

    @Test
    public void aVideoWithNoFillBeforeTheSdkStartsLoadsOnItsRetry() throws Exception {
        // Only a video node is served, and no load condition is waited for.
        Events events = Events.start(server, Events.node("mobvista", "key-1_10001_3001", "video"));
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
        // One retry lets the failed first load be tried again after the SDK starts.
        AdsAgent.setRetryCount(1);
        MobvistaRewardVideoAd.getInstance().loadAd(Events.data("mobvista", "video", "key-1_10001_3001"));
        // Runs just one main-looper task, so the check sees the first attempt before the SDK is
        // started.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(MobvistaRewardVideoAd.getInstance().isReady());

        MobvistaSdkInit.initSdk();
        // Idling lets the retry run now that the SDK is up.
        idle();
        // The retry count is static, so it is put back for other tests.
        AdsAgent.setRetryCount(0);
        assertTrue(AdsAgent.checkVideo("stage"));
        events.host.pause().stop().destroy();
    }
}
