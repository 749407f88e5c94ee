/*
 * Checks the unity video adapter on a host whose config names only unity for video, with the id
 * game-1. A COMPLETED finish reports loaded, show, rewarded and closed. Setting
 * UnityAds.finishState to SKIPPED makes the next show close with no reward.
 */
package com.dordevo.adx.sdk.ads.a.unity;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static com.dordevo.adx.sdk.ads.a.Events.node;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.unity3d.ads.UnityAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Test
    public void videoInitializesWithTheGameIdAndRewardsOnlyAFinishWatchedToTheEnd() throws Exception {
        Events events = Events.start(server, node("unity", "game-1", "video"));
        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        assertTrue(events.seen.toString(), events.seen.containsAll(Arrays.asList("loaded unity video", "show unity video",
                "rewarded unity video", "closed unity video")));
        events.seen.clear();
        // finishState is a static field, so the finally block restores COMPLETED for later tests
        // even if the show throws.
        UnityAds.finishState = UnityAds.FinishState.SKIPPED;
        try {
            AdsAgent.showVideo("level");
            idle();
        } finally {
            UnityAds.finishState = UnityAds.FinishState.COMPLETED;
        }
        assertTrue(events.seen.toString(), events.seen.contains("closed unity video"));
        assertFalse(events.seen.toString(), events.seen.contains("rewarded unity video"));
        // The activity is taken down at the end of the test itself, as this class has no @After.
        events.host.pause().stop().destroy();
    }
}
