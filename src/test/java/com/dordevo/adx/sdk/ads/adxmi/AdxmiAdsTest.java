package com.dordevo.adx.sdk.ads.adxmi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.ServedAds;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdxmiAdsTest implements AdListener2 {
    private final StringBuilder events = new StringBuilder();

    @Rule
    public ServerStandIn server = new ServerStandIn();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServedConfigNamingAdxmiShowsItsNativeBannerAndVideoThroughAdsAgent() throws Exception {
        String node = ServedAds.adNode("native", "adxmi", "app_secret_701", "banner", "axnative", "app_secret_702",
                "video", "adxmi", "app_secret_703");
        ActivityController<AppActivity> host = ServedAds.start(server, "{'ad':" + node + "}", this,
                () -> AdsAgent.isNativeReady("stage") && AdsAgent.isBannerReady(null) && AdsAgent.checkVideo("stage"));
        events.setLength(0);
        AdsAgent.showNative(host.get(), 0, 0, 0, 0, "stage");
        idle();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        assertEquals("Adxmi ad 701", ((TextView) content.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        content.findViewById(R.id.dordevo_adLayout).performClick();
        ServedAds.assertHeard(events, "show", "click");

        AdsAgent.hideNative(host.get());
        AdsAgent.showBanner(host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup strip = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Adxmi ad 702", ((TextView) strip.findViewById(R.id.dordevo_adTitleTextView)).getText().toString());
        strip.getChildAt(0).performClick();
        ServedAds.assertHeard(events, "loaded", "show", "click");

        AdsAgent.showVideo("stage");
        idle();
        ServedAds.assertHeard(events, "show", "reward", "close");
        host.pause().stop().destroy();
    }

    public void onAdLoaded(AdBase ad) { events.append("loaded "); }

    public void onAdShow(AdBase ad) { events.append("show "); }

    public void onAdClicked(AdBase ad) { events.append("click "); }

    public void onAdClosed(AdBase ad) { events.append("close "); }

    public void onRewarded(AdBase ad) { events.append("reward "); }

    public void onAdError(AdBase ad, String msg) { events.append("error ").append(msg).append(' '); }
}
