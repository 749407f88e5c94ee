/*
 * Checks the tapjoy video adapter on a host whose config names only tapjoy for video, with the id
 * app-key||video1. A full watch reports loaded, show, rewarded and closed. With
 * TJPlacement.watchedToEnd cleared, the same show closes without a reward.
 */
package com.dordevo.adx.sdk.ads.a.tapjoy;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.tapjoy.TJPlacement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapjoyAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Test
    public void videoConnectsWithTheAppKeyAndRewardsOnlyAVideoWatchedToTheEnd() throws Exception {
        Events events = Events.start(server, node("tapjoy", "app-key||video1", "video"));
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("loaded tapjoy video", "show tapjoy video",
                "rewarded tapjoy video", "closed tapjoy video")));
        events.seen.clear();
        // A second video must be ready before the show that is not watched to the end.
        assertTrue(AdsAgent.checkVideo("level"));
        // watchedToEnd is a static field on TJPlacement, so the finally block puts it back for
        // later tests even if the show throws.
        TJPlacement.watchedToEnd = false;
        try {
            AdsAgent.showVideo("level");
            idle();
        } finally {
            TJPlacement.watchedToEnd = true;
        }
        assertTrue(events.seen.toString(), events.seen.contains("closed tapjoy video"));
        assertFalse(events.seen.toString(), events.seen.contains("rewarded tapjoy video"));
        events.host.pause().stop().destroy();
    }
}
