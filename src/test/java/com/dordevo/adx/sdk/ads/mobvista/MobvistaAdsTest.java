package com.dordevo.adx.sdk.ads.mobvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.ServedAds;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MobvistaAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();

    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        GdprManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsAgent.setAdListener(this);
        AppContext.KeyValueStore.putString("mobvistaAppId", "10001");
        AppContext.KeyValueStore.putString("mobvistaAppKey", "key-1");
        MobvistaSdkInit.initSdk();
    }

    private static AdData unit(String type, String adId) {
        AdData data = new AdData("mobvista", type);
        data.adId = adId;
        data.layerName = "default";
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServedConfigNamingMobvistaShowsItsVideosThroughAdsAgent() throws Exception {
        String node = ServedAds.adNode("interstitial", "mobvista", "key-1_10001_3002",
                "video", "mobvista", "key-1_10001_3001");
        MobvistaInterstitialVideoAd.getInstance().reset();
        MobvistaRewardVideoAd.getInstance().reset();
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
        ActivityController<AppActivity> host = ServedAds.start(server, "{'ad':" + node + "}", this,
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.checkVideo("stage"));
        events.setLength(0);
        AdsAgent.showInterstitialPage("stage", 1);
        idle();
        ServedAds.assertHeard(events, "show", "close");
        AdsAgent.showVideo("stage");
        idle();
        ServedAds.assertHeard(events, "show", "close", "reward");
        host.pause().stop().destroy();
    }

    @Test
    public void nothingFillsBeforeTheSdkStartsAndTheNextLoadTriesAgain() {
        MobvistaRewardVideoAd ad = MobvistaRewardVideoAd.getInstance();
        ad.reset();
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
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
        Events events = Events.start(server, Events.node("mobvista", "key-1_10001_3001", "video"));
        MobVistaSDKFactory.getMobVistaSDK().init(new HashMap<String, String>(), null);
        AdsAgent.setRetryCount(1);
        MobvistaRewardVideoAd.getInstance().loadAd(Events.data("mobvista", "video", "key-1_10001_3001"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(MobvistaRewardVideoAd.getInstance().isReady());

        MobvistaSdkInit.initSdk();
        idle();
        AdsAgent.setRetryCount(0);
        assertTrue(AdsAgent.checkVideo("stage"));
        events.host.pause().stop().destroy();
    }

    public void onAdLoaded(AdBase ad) { events.append("loaded "); }

    public void onAdShow(AdBase ad) { events.append("show "); }

    public void onAdClicked(AdBase ad) { events.append("click "); }

    public void onAdClosed(AdBase ad) { events.append("close "); }

    public void onRewarded(AdBase ad) { events.append("reward "); }

    public void onAdError(AdBase ad, String msg) { events.append("error ").append(msg).append(' '); }
}
