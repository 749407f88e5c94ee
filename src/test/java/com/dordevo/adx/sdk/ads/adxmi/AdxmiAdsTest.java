/*
 * Starts an app host from a served config and checks three ad types through AdsAgent. In that
 * config the native and video ads go to adxmi, and the banner goes to axnative. Events.start waits
 * until all three report ready. The test then shows the native, the banner and the video in turn
 * and checks the shown titles and the heard events.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdxmiAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Test
    public void aServedConfigNamingAdxmiShowsItsNativeBannerAndVideoThroughAdsAgent() throws Exception {
        // The ids end in 701, 702 and 703, the same numbers that end the titles checked for native
        // and banner.
        Events events = Events.start(server, "{'ad':{'id':{'native':{'adxmi':'default:app_secret_701'},"
                + "'banner':{'axnative':'default:app_secret_702'},'video':{'adxmi':'default:app_secret_703'}},"
                + "'strategy':{'native':{'base':[{'weight':'adxmi:1'}]},'banner':{'base':[{'weight':'axnative:1'}]},"
                + "'video':{'base':[{'weight':'adxmi:1'}]}}}}",
                () -> AdsAgent.isNativeReady("stage") && AdsAgent.isBannerReady(null) && AdsAgent.checkVideo("stage"));
        // Clearing seen keeps the load events from start out of the checks below.
        events.seen.clear();
        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "stage");
        idle();
        // The native title is searched from the activity's content root rather than from
        // lastOnScreen.
        ViewGroup content = events.host.get().findViewById(android.R.id.content);
        assertEquals("Adxmi ad 701", ((TextView) content.findViewById(R.id.dordevo_nativeAdTitle)).getText().toString());
        content.findViewById(R.id.dordevo_adLayout).performClick();
        events.assertHeard("show", "clicked");

        AdsAgent.hideNative(events.host.get());
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup strip = events.lastOnScreen();
        assertEquals("Adxmi ad 702", ((TextView) strip.findViewById(R.id.dordevo_adTitleTextView)).getText().toString());
        strip.getChildAt(0).performClick();
        // The banner check also expects a "loaded" before the show.
        events.assertHeard("loaded", "show", "clicked");

        AdsAgent.showVideo("stage");
        idle();
        events.assertHeard("show", "rewarded", "closed");
        // With no @After method here, the host is torn down at the end of the test itself.
        events.host.pause().stop().destroy();
    }
}
