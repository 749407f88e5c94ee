/*
 * Robolectric tests for AppLovin ads driven through AdsAgent on an app host started by
 * Events.start. The first test shows a video from the default zone and then one from a served
 * zone, and expects one reward per show. The second gives the native slot to applovin and the
 * interstitial and banner slots to alnative, and checks each view's text. It then checks the
 * recorded event strings. The @After method tears down the host, so both tests must set events.
 */
package com.dordevo.adx.sdk.ads.applovin;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Events events;

    @After
    public void stop() {
        events.host.pause().stop().destroy();
    }

    @Test
    public void defaultRewardedVideoIsShownOnceWithItsRewardThenAZoneVideo() throws Exception {
        // The unit "default" for video means the first show uses the default rewarded video.
        events = Events.start(server, node("applovin", "default", "video"));
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        // Serving a new video node with zone "zone7" makes the second show use that zone.
        events.serve(node("applovin", "zone7", "video"), "video");
        AdsAgent.showVideo("level");
        idle();
        // Two rewards are expected, one for each of the two shows.
        assertEquals(2, events.seen.stream().filter("rewarded applovin video"::equals).count());
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show applovin video", "closed applovin video")));
    }

    @Test
    public void oneNativeBatchFeedsTheNativeTheInterstitialAndTheBanner() throws Exception {
        // Unlike configs wrapped in an 'ad' key, this one has id and strategy at the top level.
        // All three ids are 'default:sdk'.
        events = Events.start(server, "{'id':{'native':{'applovin':'default:sdk'},'interstitial':{'alnative':'default:sdk'},"
                + "'banner':{'alnative':'default:sdk'}},'strategy':{'native':{'base':[{'weight':'applovin:1'}]},"
                + "'interstitial':{'base':[{'weight':'alnative:1'}]},'banner':{'base':[{'weight':'alnative:1'}]}}}");
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "level");
        idle();
        ViewGroup nativeView = (ViewGroup) events.lastOnScreen().getChildAt(0);
        // The native layout's call-to-action reads "Install". Clicking it is recorded as "clicked
        // alnative native", although the show is recorded under applovin.
        assertEquals("Install", ((TextView) nativeView.findViewById(R.id.dordevo_nativeAdCallToAction)).getText().toString());
        nativeView.findViewById(R.id.dordevo_nativeAdCallToAction).performClick();

        AdsAgent.showInterstitialPage("level", 1);
        idle();
        // The alnative interstitial shows as a Dialog, so it is read through ShadowDialog rather
        // than from the host's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString().startsWith("Test ad"));
        // Dismissing the dialog and idling is what records "closed alnative interstitial".
        dialog.dismiss();
        idle();

        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup banner = (ViewGroup) events.lastOnScreen().getChildAt(0);
        assertTrue(((TextView) banner.findViewById(R.id.dordevo_adTitleTextView)).getText().toString().startsWith("Test ad"));
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("show applovin native", "clicked alnative native",
                "show alnative interstitial", "closed alnative interstitial", "show alnative banner")));
    }
}
