/*
 * Robolectric tests that drive each self-ad entry point the way a host does and check what appears
 * and what a tap opens. setUp starts an AppActivity host through Served.startHost with the server
 * rule, and the heard list collects AdCallback events in order. Screens the SDK starts are built
 * from the next started intent, pages are driven by bridge calls sent through the page's prompt
 * handler, and opened links are read from the next started intent. Many checks idle the main
 * looper first so work posted to it has run.
 */
package com.dordevo.adx.sdk.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.adboost.b.IconClickListener;
import com.dordevo.adx.sdk.adboost.b.SimpleAdCallback;
import com.dordevo.adx.sdk.adboost.model.NativeAdData;
import com.dordevo.adx.sdk.adboost.receiver.MonitorReceiver;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.plugin.RewardListener;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each self-ad job as the host starts it through SelfAgent: the screen or view shows the served
 * ads and a tap opens the promoted app or link.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfAgentTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();
    private Application app;
    private AppActivity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = Served.startHost(server);
    }

    /**
     * Filled by the callback from listener(); each test gets a fresh list, since JUnit creates one
     * instance per test method.
     */
    private final List<String> heard = new ArrayList<String>();

    private AdCallback listener() {
        return new AdCallback() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClicked() {
                heard.add("click");
            }

            @Override
            public void onAdError(String error) {
                heard.add("error " + error);
            }

            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }
        };
    }

    /**
     * The first child of the content frame, which is the screen's own root view.
     */
    private static ViewGroup root(AdActivity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so call it once per
     * expected launch and in order.
     */
    private String openedLink() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /**
     * Builds and sets up the AdActivity from the next started intent, which is consumed.
     */
    private AdActivity startedScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /**
     * Casts the root to a WebView, as on the wall and detail screens.
     */
    private static WebView page(AdActivity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Calls the bridge as the page's JavaScript does, through the page's prompt(). */
    private static JSONObject call(WebView page, String bridge, String module, String method, Object... args) throws Exception {
        final String[] answer = new String[1];
        // The receiver captures the string the chrome client sets on the prompt result; if none is
        // set, call returns null.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        // For example openTaskDetail with 1 sends
        // {"bridge":"OfferBridge","module":"offer","method":"openTaskDetail","args":[1]}.
        String message = new JSONObject().put("bridge", bridge).put("module", module).put("method", method)
                .put("args", new JSONArray(args)).toString();
        // Goes through the page's WebChromeClient onJsPrompt, the path a page prompt() takes, with
        // an empty default value.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, null, message, "", result);
        return answer[0] == null ? null : new JSONObject(answer[0]);
    }

    @Test
    public void offerWallListsTheServedOffersAndATapOpensOne() throws Exception {
        // The bridge script is checked only after onPageFinished is invoked by hand, since that is
        // where it is expected to be injected.
        SelfAgent.showOffer(0, null);
        AdActivity screen = startedScreen();
        WebView page = page(screen);
        assertEquals("file:///" + AdBoostSettings.templateDir + "/offerwall.htm", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("OfferBridge.offer.getOfferData=function"));

        JSONArray offers = call(page, "OfferBridge", "offer", "getOfferData").getJSONArray("list");
        assertEquals("Offer", offers.getJSONObject(0).getString("title"));
        // getInt accepts a number or a numeric string, so "coins" must read as 20.
        assertEquals(20, offers.getJSONObject(0).getInt("coins"));
        call(page, "OfferBridge", "offer", "openTaskDetail", 1);
        assertEquals("Follow us", call(page, "OfferBridge", "offer", "getTaskDetailData").getString("title"));
        // Back on the detail page returns to the wall page instead of finishing the screen.
        screen.onBackPressed();
        assertEquals("file:///" + AdBoostSettings.templateDir + "/offerwall.htm", shadowOf(page).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
        call(page, "OfferBridge", "offer", "onOfferClick", 0);
        assertEquals("market://details?id=com.example.offer", openedLink());
    }

    @Test
    public void theHostsAppIdLeavesTheWallsTheirPages() {
        // Setting the host's app id must leave both wall checks true.
        AdsAgent.setAppId("host-app");
        assertTrue(SelfAgent.hasOffer());
        assertTrue(SelfAgent.hasMore());
    }

    @Test
    public void offerTaskShowsOneOfferAndStartOpensIt() throws Exception {
        SelfAgent.showOfferTask(1);
        WebView page = page(startedScreen());
        // This screen loads taskdetail.htm and is served by module detail, not offer;
        // markTaskStarted opens the offer's store link.
        assertEquals("file:///" + AdBoostSettings.templateDir + "/taskdetail.htm", shadowOf(page).getLastLoadedUrl());
        assertEquals("Offer", call(page, "OfferBridge", "detail", "getOfferData").getString("title"));
        call(page, "OfferBridge", "detail", "markTaskStarted");
        assertEquals("market://details?id=com.example.offer", openedLink());
    }

    @Test
    public void moreWallListsTheServedAppsAndATapOpensOne() throws Exception {
        SelfAgent.showMore();
        WebView page = page(startedScreen());
        assertEquals("file:///" + AdBoostSettings.templateDir + "/morewall.htm", shadowOf(page).getLastLoadedUrl());
        // The more wall is served by a separate MoreBridge with module more.
        JSONObject data = call(page, "MoreBridge", "more", "getMoreData");
        assertEquals("Our games", data.getString("moreTitle"));
        assertEquals("Game", data.getJSONArray("list").getJSONObject(0).getString("title"));
        call(page, "MoreBridge", "more", "onAppClick", 0);
        assertEquals("market://details?id=com.example.game", openedLink());
    }

    @Test
    public void exitScreenTellsTheHostWhichButtonWasTapped() {
        // Holds the last button callback; the second run must overwrite "exit" with "no".
        final String[] heard = new String[1];
        SimpleAdCallback callback = new SimpleAdCallback() {
            @Override
            public void onNo() {
                heard[0] = "no";
            }

            @Override
            public void onExit() {
                heard[0] = "exit";
            }
        };
        SelfAgent.showExit(host, callback);
        // The looper is idled before and after building the screen so work posted by showExit and
        // by the screen has run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        AdActivity screen = startedScreen();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = root(screen);
        // Buttons are found by position: the second-to-last child is Exit and the last is the one
        // that reports no.
        Button exit = (Button) root.getChildAt(root.getChildCount() - 2);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", heard[0]);
        assertTrue(screen.isFinishing());

        SelfAgent.showExit(host, callback);
        shadowOf(Looper.getMainLooper()).idle();
        root = root(startedScreen());
        shadowOf(Looper.getMainLooper()).idle();
        root.getChildAt(root.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", heard[0]);
    }

    @Test
    public void aSecondExitCallOpensNoSecondScreenUntilTheFirstCloses() {
        // The second call comes while the first screen is up, so only one start is expected; after
        // its last child is tapped a new call starts a screen again.
        SelfAgent.showExit(host, null);
        SelfAgent.showExit(host, null);
        ViewGroup root = root(startedScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        root.getChildAt(root.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelfAgent.showExit(host, null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsTheServedAdAndATapOpensIt() {
        InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(listener());
        ad.loadAd();
        ad.show("level_end");
        AdActivity screen = startedScreen();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView card = (ImageView) root(screen).getChildAt(0);
        card.performClick();
        assertEquals("market://details?id=com.example.game", openedLink());
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Events arrive as loaded, show, click, and the click also finishes the screen.
        assertEquals(Arrays.asList("loaded", "show", "click"), heard);
    }

    @Test
    public void tenQuickTapsOnTheInterstitialShowTheDebugInfo() {
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd();
        ad.show("level_end");
        ViewGroup root = root(startedScreen());
        // The loop runs 11 times, 0 through 10, before the latest alert dialog must contain
        // scode:3181.
        for (int i = 0; i <= 10; i++) {
            root.performClick();
        }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("scode:3181"));
    }

    @Test
    public void bannerShowsAServedAdAndATapOpensIt() {
        BannerAdView banner = new BannerAdView(host);
        banner.setAdListener(listener());
        banner.setAdSize(BannerAdSize.BANNER);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.isReady());
        View ad = banner.getChildAt(0);
        assertEquals("Game", ((TextView) ad.findViewById(R.id.dordevo_adTitle)).getText().toString());
        ad.findViewById(R.id.dordevo_adAction).performClick();
        assertEquals("market://details?id=com.example.game", openedLink());
        // Unlike the interstitial, the banner's listener hears no show, only loaded and click.
        assertEquals(Arrays.asList("loaded", "click"), heard);
    }

    @Test
    public void nativeAdShowsAServedAdAndATapOpensIt() {
        NativeAdView ad = new NativeAdView(host);
        ad.setAdListener(listener());
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        View view = ad.getChildAt(0);
        assertEquals("A fun game", ((TextView) view.findViewById(R.id.dordevo_adDesc)).getText().toString());
        view.performClick();
        assertEquals("market://details?id=com.example.game", openedLink());
        // A second load after the first still leaves one child, so reloading does not stack a
        // second view.
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void nativeAdDataCarriesTheServedAdsForTheHost() {
        NativeAdData data = SelfAgent.getNativeAdData();
        assertEquals("Game", data.title);
        // Image and icon URLs are built on the img subdomain of SdkConfig.imgDomain under /res/1/.
        assertEquals("http://img." + SdkConfig.imgDomain + "/res/1/game_big.png", data.imageUrl);
        assertEquals("http://img." + SdkConfig.imgDomain + "/res/1/game.png", data.iconUrl);
        data.onClick(host);
        assertEquals("market://details?id=com.example.game", openedLink());
        // Asking for 5 native entries for "home" yields 2.
        assertEquals(2, SelfAgent.getSelfNativeAdData("home", 5).size());
    }

    @Test
    public void iconFloatsWhereTheHostSaysAndATapOpensIt() {
        final boolean[] clicked = new boolean[1];
        // 10 and 20 become the left and top margins of the icon view added last to the host's
        // content frame; 50 and 60 are not checked here.
        SelfAgent.showIcon(host, 10, 20, 50, 60, new IconClickListener() {
            @Override
            public void onIconClick() {
                clicked[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        IconAdView icon = (IconAdView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        icon.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.game", openedLink());
        assertTrue(clicked[0]);
    }

    @Test
    public void pushShowsTheServedTextAndSelfAdAndATapOpensTheAd() throws Exception {
        // Debug mode off and an adaptive app icon are set before posting; after two seconds of
        // looper time two notifications are expected, the self ad first and the served text
        // second.
        AdsAgent.setDebugMode(false);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new AdaptiveIconDrawable(
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888)), null));
        PushAd.showPush(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals("Game", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
        // The tap intent targets MonitorReceiver, so the test delivers it to a new receiver to
        // follow the open.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MonitorReceiver.class.getName(), tap.getComponent().getClassName());
        new MonitorReceiver().onReceive(app, tap);
        assertEquals("market://details?id=com.example.game", openedLink());
        // Waits until a post to the server contains the adb_info token.
        ServerStandIn.waitFor(() -> server.posted("\"token\":\"adb_info\""));
    }

    @Test
    public void aFollowTaskPaysItsCoinsOnceTheHostIsBack() {
        final int[] coins = new int[1];
        SelfAgent.setTaskActivedListener(new RewardListener() {
            @Override
            public void onReward(Context context, int rewardCount) {
                coins[0] += rewardCount;
            }
        });
        assertTrue(SelfAgent.hasTask("facebook"));
        // clickTask opens the task's link with 7 as the reward, and the coins are paid only when
        // SelfAgent.onResume runs for the host; afterwards hasTask for the same type is false.
        SelfAgent.clickTask("facebook", 7);
        assertEquals("https://facebook.example/page", openedLink());
        SelfAgent.onResume(host);
        assertEquals(7, coins[0]);
        assertFalse(SelfAgent.hasTask("facebook"));
    }
}
