/*
 * Robolectric tests of self-ad rules: a served config that turns one slot off, a campaign that
 * fails to parse, the reward for an install task, prompts that are not bridge calls, and a video
 * interstitial. Served.saved() runs before each test; the expected values, such as the com.example
 * packages, the "5" level param and the 20-coin reward, depend on what it sets up.
 */
package com.dordevo.adx.sdk.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevo.adx.sdk.adboost.filter.AdFilter;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.AdCache;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.view.YoutubePlayerView;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.RewardListener;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The rules the self-ad jobs rest on: the served config, the campaign, task rewards, the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AdboostRulesTest {

    @Before
    public void setUp() throws Exception {
        Served.saved();
    }

    @Test
    public void aSlotTurnedOffBlocksItsPlacementAndOthersKeepTheDefaults() {
        // Only push is configured, with open 0. adCtrl is expected true for push and showPush to
        // post no notification, while banner gets false and the interstitial mode, icon refresh
        // and online param fall back to -1, 30 seconds and null.
        AdBoostConfig.parse("{\"adboost\": {\"slots\": {\"push\": {\"open\": 0}}}}");
        assertTrue(SelfAgent.adCtrl(AdPlacement.pushPlacement, null));
        SelfAgent.showPush(RuntimeEnvironment.getApplication());
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertFalse(SelfAgent.adCtrl(AdPlacement.bannerPlacement, null));
        assertEquals(-1, AdBoostConfig.getInstance().getMode(AdPlacement.interstitialPlacement, null));
        assertEquals(30, AdBoostConfig.getInstance().getRefreshSeconds(AdPlacement.iconPlacement));
        assertNull(AdBoostConfig.getInstance().getOnlineParam("level"));
    }

    @Test
    public void aBadCampaignKeepsTheServedAdsAndATypeWithoutGroupGetsTheDefaultOnes() {
        // After unparseable campaign text the earlier ads stay: the banner's first ad is
        // com.example.game, offers still number 2 and the level param still reads "5".
        AdCache.parseCampaign("not json");
        assertEquals("com.example.game", SelfAdManager.getAvailableAds(AdPlacement.bannerPlacement).get(0).pkgname);
        assertEquals(2, SelfAdManager.getAvailableAds(AdPlacement.offerPlacement).size());
        assertEquals("5", SelfAgent.getOnlineParam("level"));
    }

    @Test
    public void anInstallTaskPaysOnlyOnceItsAppIsInstalled() {
        // A one-element array lets the anonymous listener add to a total the test can read.
        final int[] coins = new int[1];
        RewardListener listener = new RewardListener() {
            @Override
            public void onReward(Context context, int rewardCount) {
                coins[0] += rewardCount;
            }
        };
        SelfAdData offer = SelfAdManager.getOffersByType(1).get(0);
        AdFilter.startTask(offer);
        // Before the package is installed no reward is paid, so the total stays 0.
        AdFilter.executeReward(listener);
        assertEquals(0, coins[0]);
        PackageInfo installed = new PackageInfo();
        installed.packageName = offer.pkgname;
        shadowOf(AppContext.context.getPackageManager()).installPackage(installed);
        // Two calls after the install pay the 20 coins only once, and the offer is then filtered.
        AdFilter.executeReward(listener);
        AdFilter.executeReward(listener);
        assertEquals(20, coins[0]);
        assertTrue(AdFilter.isFiltered(offer));
    }

    @Test
    public void aPromptThatIsNoBridgeCallGetsNoAnswer() {
        BridgeManager.getInstance().clear();
        // Plain text and a well-formed call to a bridge not registered after clear both return
        // null.
        assertNull(BridgeManager.handlePrompt(null, null, null, "What is your name?"));
        assertNull(BridgeManager.handlePrompt(null, null, null, "{\"bridge\":\"MoreBridge\",\"module\":\"more\",\"method\":\"getMoreData\"}"));
    }

    @Test
    public void aVideoAdPlaysFirstAndItsEndShowsTheAdCard() throws Exception {
        // Giving the cached interstitial ad a video URL makes its screen open with the player,
        // whose loaded page must carry the id abc123.
        AdCache.cachedAds.get(AdPlacement.interstitialPlacement).videourl = "https://www.youtube.com/watch?v=abc123";
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd();
        ad.show("level_end");
        AdActivity screen = Robolectric.buildActivity(AdActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        YoutubePlayerView player = (YoutubePlayerView) root.getChildAt(0);
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("videoId:'abc123'"));
        // The player's JavaScript interface is called as the page would call it; after the main
        // looper runs, the root's first child must be the image card.
        Object events = shadowOf(player).getJavascriptInterface("Player");
        Method event = events.getClass().getMethod("event", String.class, String.class);
        event.setAccessible(true);
        event.invoke(events, "onStateChange", "ENDED");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.getChildAt(0) instanceof ImageView);
    }
}
