package com.dordevo.adx.sdk.ads.adxmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdxmiAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprManager.activity = activity;
        AdsAgent.setAdListener(this);
    }

    private static AdData unit(String name, String type, String adId) {
        AdData data = new AdData(name, type);
        data.adId = adId;
        return data;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeShowsItsPlacementInTheContainerAndReportsImpressionAndClick() {
        AdxmiNativeManager ad = AdxmiNativeManager.getInstance();
        ad.reset();
        ad.loadAd(unit("adxmi", "native", "app_secret_701"));
        idle();
        assertTrue(ad.isReady());
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        ad.container = frame;
        ad.width = 600;
        ad.height = 500;
        ad.show("home");
        idle();
        assertEquals("Adxmi ad 701", ((TextView) frame.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        frame.findViewById(R.id.dordevo_adLayout).performClick();
        assertFalse(ad.isReady());
        assertEquals("loaded show click ", events.toString());
    }

    @Test
    public void nativeBannerIsBuiltOnLoadAndUsedUpWhenTaken() {
        NativeBannerAd ad = NativeBannerAd.getInstance();
        ad.reset();
        ad.loadAd(unit("axnative", "banner", "app_secret_702"));
        idle();
        assertTrue(ad.isReady());
        View view = ad.getView();
        assertEquals("Adxmi ad 702", ((TextView) view.findViewById(R.id.dordevo_adTitleTextView)).getText().toString());
        assertFalse(ad.isReady());
        ad.loadAd(unit("axnative", "banner", "app_secret_702"));
        idle();
        assertTrue(ad.isReady());
        assertEquals("loaded loaded ", events.toString());
    }

    @Test
    public void rewardedVideoRewardsAndCloses() {
        VideoAdHolder ad = VideoAdHolder.getInstance();
        ad.reset();
        ad.loadAd(unit("adxmi", "video", "app_secret_703"));
        idle();
        assertTrue(ad.isReady());
        ad.show("shop");
        idle();
        assertFalse(ad.isReady());
        assertEquals("loaded show reward close ", events.toString());
    }

    public void onAdLoaded(AdBase ad) { events.append("loaded "); }

    public void onAdShow(AdBase ad) { events.append("show "); }

    public void onAdClicked(AdBase ad) { events.append("click "); }

    public void onAdClosed(AdBase ad) { events.append("close "); }

    public void onRewarded(AdBase ad) { events.append("reward "); }

    public void onAdError(AdBase ad, String msg) { events.append("error ").append(msg).append(' '); }
}
