package com.dordevo.adx.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordevo.adx.sdk.data.device.PurchaseInfo;
import com.dordevo.adx.sdk.data.statistics.EventTracker;
import com.dordevo.adx.sdk.data.utils.YiException;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FacebookInitProvider;
import com.gameanalytics.sdk.GameAnalytics;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ConcurrentHashMap;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    /**
     * Turns alternating keys and values into a map. For example ("_level", "3", "_state", "1")
     * gives {_level=3, _state=1}. An odd count throws on the last key, and ConcurrentHashMap
     * rejects null keys and values.
     */
    private static ConcurrentHashMap<String, String> infos(String... keysAndValues) {
        ConcurrentHashMap<String, String> infos = new ConcurrentHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) infos.put(keysAndValues[i], keysAndValues[i + 1]);
        return infos;
    }

    /**
     * Polls through ServerStandIn.waitFor, for at most 10 s, until the posts hold all the parts,
     * then returns every post so far. The test fails through waitFor's assertion if they never all
     * arrive.
     */
    private String postsWhenHolding(String... parts) throws Exception {
        ServerStandIn.waitFor(() -> server.posted(parts));
        return server.posts();
    }

    @Test
    public void eventsReachTheServerWithTheAppsParameters() throws Exception {
        // An empty config lets the start finish with no switches set.
        server.put(ServerStandIn.CONFIG, "{}");
        ActivityController<AppActivity> host = Robolectric.buildActivity(AppActivity.class).setup();
        DataAgent.trackEvent("level_info", infos("_level", "3", "_state", "1"));
        DataAgent.trackAdEvent("banner", "show", "ad1", "home", "admob", "2");
        DataAgent.trackTaskEvent("menu", "click", "home", "t1", "com.target", "install", "pub1");
        DataAgent.trackSelfEvent("interstitial", "http://img/p.png", "click", null, "com.promoted", "pub2", "self");
        // The fragments pair each call with the token it posts under: launch with its level,
        // ad_info, task_info and adb_info. They also name some of the fields those calls map their
        // arguments to.
        String posts = postsWhenHolding("\"token\":\"launch\"", "\"_level\":\"3\"",
                "\"token\":\"ad_info\"", "\"_adtype\":\"2\"", "\"_etype\":\"1\"", "\"_platform\":\"admob\"",
                "\"token\":\"task_info\"", "\"_taskid\":\"t1\"", "\"_ad_pubid\":\"pub1\"",
                "\"token\":\"adb_info\"", "\"_adtype\":\"3\"", "\"_pkgname\":\"com.promoted\"", "\"_page\":\"0\"");
        // Each post is a "path TAB body" line, so the first one went to /v3/event.
        assertTrue(posts.startsWith("/v3/event\t"));
        assertTrue(posts.contains("\"appKey\":\"demo-app\""));
        assertTrue(posts.contains("\"packageName\":\"com.dordevo.adx.sdk\""));
        assertTrue(posts.contains("\"terminalId\":\""));
        // Destroying the host ends the session, which must then be posted with a duration.
        host.pause().stop().destroy();
        postsWhenHolding("\"token\":\"session\"", "\"_duration\":");
    }

    @Test
    public void aCategoryTheConfigSwitchesOffIsNotSent() throws Exception {
        // stat_off names the categories not to send: "ad,boost" turns ad events off but leaves
        // task events on.
        server.put(ServerStandIn.CONFIG, "{\"stat_off\":\"ad,boost\"}");
        Robolectric.buildActivity(AppActivity.class).setup();
        // The config is saved under last_app_data once it is read, so tracking waits until then
        // for the switch to hold.
        ServerStandIn.waitFor(() -> AppContext.KeyValueStore.getString("last_app_data") != null);
        DataAgent.trackAdEvent("banner", "show", "ad1", "home", "admob", "2");
        DataAgent.trackTaskEvent("menu", "click", "home", "t1", "com.target", "install", "pub1");
        // Once the task event has arrived, the posts must hold no ad_info.
        assertFalse(postsWhenHolding("\"token\":\"task_info\"").contains("ad_info"));
    }

    @Test
    public void eventsThatFailToUploadAreSentLater() throws Exception {
        // With the server stopped, the upload fails and the event stays in the cache.
        server.server.stop();
        // The wait below looks for the upload error in ShadowLog, which needs logging on.
        Logger2.setLogEnabled(true);
        DataAgent.initData(RuntimeEnvironment.getApplication());
        DataAgent.trackEvent("offline", null);
        ServerStandIn.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> "Statistics upload error".equals(log.msg)));
        assertTrue(AppContext.KeyValueStore.getString("cached_events").contains("\"token\":\"offline\""));
        // The new server serves the same folder but logs posts to later.txt. Its port differs, so
        // apiDomain is pointed at it again.
        server.server = SdkServer.start(server.folder.getRoot(), server.folder.newFile("later.txt"));
        SdkConfig.apiDomain = "api.sdk.test:" + server.server.port();
        EventTracker.reportCachedEvents();
        // An empty JSON array left under cached_events shows the cached event was sent and
        // removed.
        ServerStandIn.waitFor(() -> "[]".equals(AppContext.KeyValueStore.getString("cached_events")));
    }

    @Test
    public void hostSwitchesReachFacebookAndGameAnalytics() {
        DataAgent.initFbAnalySwitch(RuntimeEnvironment.getApplication(), true);
        DataAgent.initGaAnalySwitch(RuntimeEnvironment.getApplication(), true);
        Robolectric.setupContentProvider(FacebookInitProvider.class); // Android starts the manifest's providers
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(ActivityLifecycleTracker.isTracking());
        // The GameAnalytics double records each call as a string.
        assertTrue(GameAnalytics.calls.contains("initializeWithGameKey demo-game-key"));
    }

    @Test
    public void reservedEventsWithWrongKeysAreRefused() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Each row holds the event name, the exact YiException message, then key and value pairs.
        // The last row passes 11 pairs, one more than the limit its message names.
        String[][] refused = {
                {"user_level", "Error! The user_level has params is format error.", "_user_level", "one"},
                {"level_info", "Error! The _state of level_info is error. \n_state: 4", "_level", "1", "_state", "4"},
                {"pay_info", "Error! The pay_info missing params.", "_product_id", "p"},
                {"any", "Error! The infos.size can't be greater than 10.", "a", "1", "b", "1", "c", "1", "d", "1",
                        "e", "1", "f", "1", "g", "1", "h", "1", "i", "1", "j", "1", "k", "1"}};
        for (String[] call : refused) {
            // Strips the name and message, leaving just the pairs.
            String[] keysAndValues = java.util.Arrays.copyOfRange(call, 2, call.length);
            try {
                DataAgent.trackEvent(call[0], infos(keysAndValues));
                // fail throws an AssertionError, which is not an Exception, so the catch below
                // does not swallow it when no refusal happens.
                fail(call[0]);
            } catch (Exception e) {
                assertTrue(e instanceof YiException);
                assertEquals(call[1], e.getMessage());
            }
        }
    }

    @Test
    public void purchaseVerificationCallsBackFailed() throws Exception {
        server.put(ServerStandIn.CONFIG, "{\"revenue_tokens\":\"success:tok1,failed:tok2\"}");
        Robolectric.buildActivity(AppActivity.class).setup();
        // The revenue tokens come from the served config, so the test waits until SdkConfig holds
        // them.
        ServerStandIn.waitFor(() -> "success:tok1,failed:tok2".equals(SdkConfig.revenueTokens));
        // A one-element array lets the lambda write the status. -1 shows the callback never ran.
        int[] status = {-1};
        DataAgent.verifyPurchase(new PurchaseInfo("coins", "token", "", "order1", 990000, "USD"),
                (s, message) -> status[0] = s);
        // No wait comes before this check, so the callback must have run by the time
        // verifyPurchase returns.
        assertEquals(1, status[0]);
    }

    @Test
    public void umengWaitsForConsentInTheEu() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Marks the user as in the EU with no consent stored.
        AppContext.KeyValueStore.put("is_eu", 1);
        ReflectionHelpers.setStaticField(UMGameAgent.class, "f", null); // the context UMGameAgent.init keeps
        Robolectric.buildActivity(AppActivity.class).setup();
        // Still null after the host starts, so init waits for consent.
        assertNull(ReflectionHelpers.getStaticField(UMGameAgent.class, "f"));
        // Giving consent must run the init that starting held back.
        GdprManager.setConsent(true);
        assertNotNull(ReflectionHelpers.getStaticField(UMGameAgent.class, "f"));
    }

    @Test
    public void umengStartsOnALaterStartOfAnEuUserWhoAgreed() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.KeyValueStore.put("is_eu", 1);
        // These are the two flags the agree button stores in the start tests, so together they
        // stand for earlier consent.
        AppContext.KeyValueStore.putBoolean("agree_policy", true);
        AppContext.KeyValueStore.putBoolean("confirm_gdpr", true);
        ReflectionHelpers.setStaticField(UMGameAgent.class, "f", null); // the context UMGameAgent.init keeps
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNotNull(ReflectionHelpers.getStaticField(UMGameAgent.class, "f"));
    }
}
