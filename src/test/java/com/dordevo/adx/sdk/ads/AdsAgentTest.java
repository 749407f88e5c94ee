package com.dordevo.adx.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdModelLoader;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.ads.view.AdView;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's jobs through AdsAgent, from AppActivity, with the ad node of the served config; each
 * network of the registry shows the ad the strategy names, and the strategy's rules decide which
 * one and when.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAgentTest {

    static final String AD_NODE = "{'id':{'interstitial':{'adcolony':'default:app1_zone1'},"
            + "'video':{'adcolony':'default:app1_zone2'},'native':{'batmobi':'default:key1_place1_s'},"
            + "'banner':{'avonative':'default:strip1'}},"
            + "'strategy':{'interstitial':{'base':[{'weight':'adcolony:1'}],'gift':[{'video':'0:1'}],"
            + "'delay':[{'posweight':'adcolony:0','delaytime':'adcolony:2000'}]},"
            + "'video':{'base':[{'weight':'adcolony:1'}]},'native':{'base':[{'weight':'batmobi:1'}]},"
            + "'banner':{'base':[{'weight':'avonative:1'}]}}}";

    final List<String> heard = new ArrayList<>();
    ActivityController<AppActivity> host;

    @Rule
    public ServerStandIn server = new ServerStandIn();

    /**
     * The host starts with the served config and the user's consent of an earlier run.
     */
    @Before
    public void start() throws Exception {
        server.put(ServerStandIn.CONFIG, "{'ad':" + AD_NODE + "}");
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.KeyValueStore.putBoolean("agree_policy", true);
        AppContext.KeyValueStore.putBoolean("confirm_gdpr", true);
        AdsAgent.setAdListener(new AdListener2() {
            public void onAdLoaded(AdBase ad) {
                heard.add("load " + ad.name);
            }

            public void onAdShow(AdBase ad) {
                heard.add("show " + ad.name + " " + ad.type);
            }

            public void onAdClicked(AdBase ad) {
                heard.add("click " + ad.name);
            }

            public void onAdClosed(AdBase ad) {
                heard.add("close " + ad.name);
            }

            public void onRewarded(AdBase ad) {
                heard.add("reward " + ad.name);
            }

            public void onAdError(AdBase ad, String msg) {
                heard.add("error " + (ad == null ? null : ad.name));
            }
        });
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        host = Robolectric.buildActivity(AppActivity.class).setup();
        ServerStandIn.waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onNativeMessage('sdkInited')")
                && AdsAgent.isInterstitialLoaded("level"));
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void block(String adtype, String page) {
        PlatformConfig rule = new PlatformConfig();
        rule.channel = "adtype_in:" + adtype + "$$page_in:" + page;
        rule.weight = 1;
        SdkConfig.platforms = new ArrayList<>(Arrays.asList(rule));
    }

    @Test
    public void initLoadsThePickedNetworksAndAPageShowsItsInterstitialUnlessARuleBlocksIt() {
        assertTrue(AdsAgent.isNativeReady("level") && AdsAgent.isBannerReady(null) && AdsAgent.checkVideo("level"));
        assertTrue(AdsAgent.isInterstitialLoaded("level"));
        AdsAgent.showInterstitialPage("level", 1);
        idle();
        assertTrue(heard.containsAll(Arrays.asList("show adcolony interstitial", "close adcolony")));

        block("interstitial", "shop");
        heard.clear();
        assertFalse(AdsAgent.isInterstitialLoaded("shop"));
        AdsAgent.showInterstitialPage("shop", 1);
        idle();
        assertFalse(heard.toString(), heard.contains("show adcolony interstitial"));
    }

    @Test
    public void aDelayedInterstitialShowsInThePhaseAfterTheDelay() {
        AdsAgent.showInterstitialPageWithFlags(false, 1, "level", 1);
        idle();
        AdsAgent.showInterstitialPageWithFlags(false, 2, "level", 1);
        idle();
        assertFalse(heard.contains("show adcolony interstitial"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(heard.contains("show adcolony interstitial"));
    }

    @Test
    public void theGiftRuleZeroToOneGivesTheInterstitialAndAVideoShowGivesTheReward() {
        assertTrue(AdsAgent.checkInterstitial("level"));
        AdsAgent.showInterstitial("level");
        idle();
        assertTrue(heard.contains("show adcolony interstitial"));
        assertFalse(heard.contains("reward adcolony"));

        assertTrue(AdsAgent.checkVideo("level"));
        AdsAgent.showVideo("level");
        idle();
        assertTrue(heard.containsAll(Arrays.asList("show adcolony video", "reward adcolony", "close adcolony")));
    }

    @Test
    public void nativeShowsOverTheActivityInAHostLayoutAndAsRawData() {
        assertTrue(AdsAgent.isAdReady(1, "level"));
        AdsAgent.showNative(host.get(), 10, 20, 10, 20, "level");
        idle();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(20, ((FrameLayout.LayoutParams) frame.getLayoutParams()).topMargin);
        frame.getChildAt(0).performClick();
        assertTrue(heard.containsAll(Arrays.asList("show batmobi native", "click batmobi")));
        AdsAgent.hideNative(host.get());
        idle();
        assertEquals(null, frame.getParent());

        FrameLayout container = new FrameLayout(host.get());
        AdsAgent.attachNative(container, android.R.layout.activity_list_item, "level");
        ViewGroup hostLayout = (ViewGroup) container.getChildAt(0);
        assertEquals("Batmobi ad place1_s", ((android.widget.TextView) hostLayout.getChildAt(0)).getText().toString());

        List<CustomAdData> data = AdsAgent.getNativeAds(2);
        assertEquals("batmobi", data.get(0).adtype);
    }

    @Test
    public void theBannerStripAttachesTheReadyBannerAndHidingStopsIt() {
        assertTrue(AdsAgent.isBannerReady(null));
        AdsAgent.showBanner(host.get(), Gravity.BOTTOM);
        idle();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        AdView strip = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertTrue(heard.containsAll(Arrays.asList("show avonative banner", "click avonative")));
        AdsAgent.hideBanner(host.get());
        idle();
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSwitchInInterstitial() {
        AdsAgent.setAutoSwitchIn(true);
        host.pause();
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        host.resume();
        idle();
        assertTrue(heard.contains("show adcolony interstitial"));

        heard.clear();
        host.pause().resume();
        idle();
        assertFalse(heard.contains("show adcolony interstitial"));
        AdsAgent.setAutoSwitchIn(false);
    }

    @Test
    public void theHostsSettingsReachTheirReaders() {
        AdsAgent.setChannelCode("c9");
        AdsAgent.setRetryCount(60);
        AdsAgent.setLogEnabled(false);
        assertEquals("c9", SdkConfig.channelCode);
        assertEquals(60, SdkConfig.retryCount);
        assertFalse(Logger2.isEnabled());
        AdsAgent.setLogEnabled(true);
        block("video", "shop");
        assertTrue(AdsAgent.isAllowed("video", "shop"));
        assertFalse(AdsAgent.isAllowed("video", "level"));
    }

    void serve(String type, String weights, String ids) throws Exception {
        String config = "{'ad':{'ad_interval':{'interstitial':60},'ad_level':'level:2','id':{'" + type
                + "':{" + ids + "}},'strategy':{'" + type + "':{'base':[{'weight':'" + weights + "'}]}}}}";
        server.put(ServerStandIn.CONFIG, config);
        AppContext.KeyValueStore.putString("last_app_data", config);
        AdModelLoader.load();
        host.pause().resume();
        AdManager2.preloadAd(type);
        idle();
    }

    @Test
    public void aSexRuleLetsTheAdThroughWhileTheSexIsUnknown() throws Exception {
        serve("interstitial", "appnext:1','condition':'sex_in:f", "'appnext':'default:pl1'");
        AdsAgent.showInterstitialPage("menu", 1);
        idle();
        assertTrue(heard.toString(), heard.contains("show appnext interstitial"));
    }

    @Test
    public void eachNetworkShowsTheAdTheStrategyNames() throws Exception {
        String[][] networks = {{"interstitial", "appnext", "pl1"}, {"interstitial", "batmobi", "key_pl_s"},
                {"interstitial", "duapps", "101"}, {"interstitial", "ironsource", "key_pl"},
                {"interstitial", "applovin", "zone1"}, {"interstitial", "adxmi", "id_secret_slot"},
                {"interstitial", "facebook", "fbpl"}, {"interstitial", "adnative", "unit1"},
                {"interstitial", "avonative", "pl3"}, {"video", "inneractive", "app_spot"}};
        for (String[] network : networks) {
            serve(network[0], network[1] + ":1", "'" + network[1] + "':'default:" + network[2] + "'");
            serve(network[0], network[1] + ":1", "'" + network[1] + "':'default:" + network[2] + "'");
            if ("video".equals(network[0])) {
                AdsAgent.showVideo("menu");
            } else {
                AdsAgent.showInterstitialPage("menu", 1);
            }
            idle();
            assertTrue(network[1] + " " + heard, heard.contains("show " + network[1] + " " + network[0]));
            AdsAgent.hideInterstitial(host.get());
            idle();
        }
    }

    @Test
    public void aWeightedPickReachesEveryNetwork() throws Exception {
        serve("interstitial", "adcolony:1,appnext:1", "'adcolony':'default:app1_zone1','appnext':'default:pl1'");
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            picked.add(AdStrategy.getInstance().getAdData("interstitial", "menu", false).name);
        }
        assertEquals(2, picked.size());
    }

    @Test
    public void withinTheGapOnlyEverySecondRequestOfALevelTwoPageShows() throws Exception {
        serve("interstitial", "adcolony:1", "'adcolony':'default:app1_zone1'");
        int shows = 0;
        for (int i = 0; i < 3; i++) {
            heard.clear();
            AdsAgent.showInterstitialPage("level", 1);
            idle();
            AdsAgent.isInterstitialLoaded("level");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5); // the gap is measured on the wall clock, and zero elapsed time does not block
            shows += heard.contains("show adcolony interstitial") ? 1 << i : 0;
        }
        assertEquals(0b010, shows);
    }
}
