package com.dordevo.adx.sdk.ads.mobvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MobvistaAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();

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
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoRewardsACompletedView() {
        MobvistaRewardVideoAd ad = MobvistaRewardVideoAd.getInstance();
        ad.reset();
        ad.loadAd(unit("video", "key-1_10001_3001"));
        idle();
        assertTrue(ad.isReady());
        ad.show("shop");
        idle();
        assertFalse(ad.isReady());
        assertEquals("loaded show close reward ", events.toString());
    }

    @Test
    public void interstitialVideoLoadsItsUnitAndShows() {
        MobvistaInterstitialVideoAd ad = MobvistaInterstitialVideoAd.getInstance();
        ad.reset();
        ad.loadAd(unit("interstitial", "key-1_10001_3002"));
        idle();
        assertTrue(ad.isReady());
        ad.show("level");
        idle();
        assertEquals("loaded show close ", events.toString());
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

    public void onAdLoaded(AdBase ad) { events.append("loaded "); }

    public void onAdShow(AdBase ad) { events.append("show "); }

    public void onAdClicked(AdBase ad) { events.append("click "); }

    public void onAdClosed(AdBase ad) { events.append("close "); }

    public void onRewarded(AdBase ad) { events.append("reward "); }

    public void onAdError(AdBase ad, String msg) { events.append("error ").append(msg).append(' '); }
}
