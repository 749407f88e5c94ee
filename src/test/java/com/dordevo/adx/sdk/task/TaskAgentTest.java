/*
 * Robolectric tests of the task feature. Served tasks are parsed and shown in the offer-wall web
 * page, the pop window, the interstitial, and the native and banner views. They are then opened in
 * the store or the in-app browser, and paid when the player returns. The start helper serves a
 * config, clears stored task data and static flags, starts the host activity and waits for
 * sdkInited, then records each paid reward in rewards. Tests change single fields of CONFIG with
 * string replace. Payment is checked on the host's resume, which is why tests call
 * pause().resume() after acting.
 */
package com.dordevo.adx.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.execution.TaskChecker;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.manager.TaskDisplayManager;
import com.dordevo.adx.sdk.task.manager.TaskJsonParser;
import com.dordevo.adx.sdk.task.manager.TaskManager;
import com.dordevo.adx.sdk.task.util.BranchIndex;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;
import com.dordevo.adx.sdk.task.view.TaskBrowser;
import com.dordevo.adx.sdk.task.view.TaskInterstitial;
import com.dordevo.adx.sdk.task.view.TaskPopWindow;
import com.dordevo.adx.sdk.task.view.WebActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import sdkserver.TlsFront;

@RunWith(RobolectricTestRunner.class)
public class TaskAgentTest {
    /** An app task (install from the store), a web task (in-app browser), one without a title. */
    static final String CONFIG = "{\"task_control\":{\"max_daily\":10},\"task_template\":{\"path\":\"/task/tpl1.zip\"},"
            + "\"task\":[{\"ad_pubid\":\"p1\",\"tasks\":["
            + "{\"id\":\"app1\",\"weight\":9,\"task_type\":\"app\",\"title\":\"@title\",\"lang_str\":\"{\\\"title_en\\\":\\\"Candy\\\"}\","
            + "\"target_pkg\":\"com.example.candy\",\"app_store_uri\":\"market://details?id=com.example.candy\",\"inter_style\":\"default\","
            + "\"location\":\"list,sdk_banner,sdk_inter,popwindow\",\"rules\":[{\"experience_time\":1,\"rewards_name\":\"coins\",\"rewards_count\":100}]},"
            + "{\"id\":\"web1\",\"weight\":5,\"task_type\":\"web\",\"title\":\"News\",\"web_url\":\"http://news.sdk.test/?p={pkg}\",\"run_by_webview\":1,"
            + "\"native_style\":\"default\",\"location\":\"list,sdk_native\",\"rules\":[{\"experience_time\":1,\"rewards_count\":20}]},"
            + "{\"id\":\"bad1\",\"weight\":5,\"task_type\":\"app\",\"title\":\"\",\"target_pkg\":\"com.example.x\",\"rules\":[{}]}]}]}";

    @Rule
    public ServerStandIn server = new ServerStandIn();

    ActivityController<AppActivity> host;
    AppActivity activity;
    /**
     * Reward counts reported to SelfAgent's listener, in order.
     */
    List<Integer> rewards = new ArrayList<>();

    /** The host app starts with the config the server stand-in serves. */
    private void start(String config) throws Exception {
        // Served at the config path the SDK asks for.
        server.put(ServerStandIn.CONFIG, config);
        AppContext.init(RuntimeEnvironment.getApplication());
        // The task module keeps its lists, progress and rewards under these keys. Clearing them
        // keeps an earlier start from shaping what this one loads.
        for (String key : new String[]{"totalCacheTaskKey", "todayTaskKey", "showTaskKey", "executeTask", "actuatorKey",
                "completeTaskKey", "completeTaskRewardsMsg", "specifyRewardsTaskKey", "markNowDateKey"}) {
            AppContext.KeyValueStore.putObject(key, null);
        }
        // Static timing and pop-window flags are reset for the same reason.
        TaskConstants.taskStartTime = 0;
        TaskConstants.popWindowShowing = false;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        host = Robolectric.buildActivity(AppActivity.class).setup();
        activity = host.get();
        ServerStandIn.waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onNativeMessage('sdkInited')"));
        // Registered after start. Each paid task appends its reward count.
        SelfAgent.setTaskActivedListener((context, count) -> rewards.add(count));
    }

    @Test
    public void servedTasksShowEverywhereAndTheInstalledAppTaskIsRewarded() throws Exception {
        File zip = new File(server.folder.getRoot(), "task/tpl1.zip");
        zip.getParentFile().mkdirs();
        // Packs the two template pages from src/main/template as .p entries under tpl1/. The wait
        // below expects .htm files, so unpacking must rename them.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String page : new String[]{"offerwall", "taskdetail"}) {
                out.putNextEntry(new ZipEntry("tpl1/" + page + ".p"));
                out.write(Files.readAllBytes(Paths.get("src/main/template/" + page + ".htm")));
            }
        }
        TlsFront front = TlsFront.start("img.sdk.test", server.server, server.folder.getRoot());
        HttpsURLConnection.setDefaultSSLSocketFactory(front.clientContext().getSocketFactory());
        TaskConstants.cdnHost = "img.sdk.test:" + front.port();
        start(CONFIG);
        File offerwall = new File(TaskConstants.localTemplateRoot, "tpl1/offerwall.htm");
        File zipped = new File(TaskConstants.localTemplateRoot, "tpl1.zip");
        // Waits until the template is unpacked and the zip removed.
        ServerStandIn.waitFor(() -> offerwall.isFile() && !zipped.exists());

        assertTrue(TaskAgent.hasData(0, true, null));
        TaskAgent.showTaskList(activity, 0, "offer");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + offerwall.getPath(), shadowOf(web).getLastLoadedUrl());
        // Sends the same JSON prompt the page's script would. getOfferData answers with the list
        // of offers.
        JSONArray list = new JSONObject(BridgeManager.handlePrompt(page, web, page,
                "{\"bridge\":\"OfferBridge\",\"module\":\"offer\",\"method\":\"getOfferData\"}")).getJSONArray("list");
        // Two entries, because bad1 is left out. Candy's coins text comes from its rule,
        // rewards_name coins and rewards_count 100.
        assertEquals(2, list.length());
        assertEquals("Candy +100 coins", list.getJSONObject(0).getString("title") + " " + list.getJSONObject(0).getString("coins"));
        assertEquals("News", list.getJSONObject(1).getString("title"));

        TaskAgent.showTaskByDialog(activity, 0, "oneTask");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskPopWindow);
        assertEquals("Candy", text(ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_task_title)));
        List<String> shown = new ArrayList<>();
        TaskViewListener listener = new TaskViewListener() {
            public void onShow() {
                shown.add("show");
            }

            public void onClose() {
                shown.add("close");
            }
        };
        assertTrue(TaskAgent.hasInterstitialTaskData());
        TaskAgent.showTaskInterstitialView("home", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskInterstitial);
        ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_task_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TaskAgent.hasNativeTaskData());
        View nativeView = TaskAgent.getTaskNativeView(listener);
        assertEquals("News", text(nativeView.findViewById(R.id.dordevo_task_title)));
        assertTrue(TaskAgent.hasBannerTaskData());
        View banner = TaskAgent.getTaskBannerView(1, listener);
        assertEquals("Candy", text(banner.findViewById(R.id.dordevo_task_title)));
        // Order: the interstitial shows and closes, then the native and banner views each report a
        // show.
        assertEquals("[show, close, show, show]", shown.toString());

        // web1 has run_by_webview 1, so starting it opens TaskBrowser at its URL with {pkg} filled
        // in.
        nativeView.findViewById(R.id.dordevo_task_start).performClick();
        TaskBrowser browser = Robolectric.buildActivity(TaskBrowser.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://news.sdk.test/?p=" + activity.getPackageName(), shadowOf(browser.getWebView()).getLastLoadedUrl());
        assertNotNull(browser.getActionBar().getCustomView().findViewById(R.id.dordevo_task_actionbar_back));
        // Starting the app task opens its app_store_uri.
        banner.findViewById(R.id.dordevo_task_start).performClick();
        assertEquals("market://details?id=com.example.candy", shadowOf(activity).getNextStartedActivity().getDataString());

        // Returning before the app is installed pays nothing.
        host.pause().resume();
        assertTrue(rewards.isEmpty());
        PackageInfo candy = new PackageInfo();
        candy.packageName = "com.example.candy";
        shadowOf(activity.getPackageManager()).installPackage(candy);
        // The 1.1 s sleep puts the next resume past the task's experience_time of 1.
        Thread.sleep(1100);
        host.pause().resume();
        assertEquals("[100]", rewards.toString());
        // The task events and pubid must also reach the server.
        ServerStandIn.waitFor(() -> server.posted("\"_task_event\":\"9\"", "\"_task_event\":\"14\"",
                "\"_ad_pubid\":\"p1\""));
    }

    @Test
    public void theTaskInterstitialIsReportedAtTheInterstitialPosition() throws Exception {
        start(CONFIG);
        TaskAgent.showTaskInterstitialView("home", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskInterstitial);
        // The interstitial shown here must be posted with entry 102.
        ServerStandIn.waitFor(() -> server.posted("\"_task_enter\":\"102\""));
    }

    @Test
    public void photosNamedByFileNameLoadFromTheCdnAndShowInTheTaskInterstitialAndNative() throws Exception {
        // Copies the placeholder PNG under res/1, using the file names the photo styles below
        // refer to.
        for (String name : new String[]{"puzzle_port.png", "news_wide.png"}) {
            File image = new File(server.folder.getRoot(), "res/1/" + name);
            image.getParentFile().mkdirs();
            Files.copy(Paths.get("src/main/res/drawable/dordevo_placeholder.png"), image.toPath());
        }
        // Swaps the default styles for photo styles that name those files.
        start(CONFIG.replace("\"inter_style\":\"default\"", "\"inter_style\":\"photo\",\"inter_portrait_img\":\"puzzle_port.png\"")
                .replace("\"native_style\":\"default\"", "\"native_style\":\"photo\",\"native_promote_img\":\"news_wide.png\""));
        // Polls until the interstitial data is there. The image view must then hold a drawable.
        ServerStandIn.waitFor(TaskAgent::hasInterstitialTaskData);
        TaskAgent.showTaskInterstitialView("home", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_task_image)).getDrawable());
        ServerStandIn.waitFor(TaskAgent::hasNativeTaskData);
        assertNotNull(((ImageView) TaskAgent.getTaskNativeView(null).findViewById(R.id.dordevo_task_image)).getDrawable());
    }

    @Test
    public void aTaskDoneAtOnceIsPaidWhenThePlayerReturns() throws Exception {
        // Only web1's rule has rewards_count right after experience_time, so only News becomes
        // instant and pays 20.
        start(CONFIG.replace("\"experience_time\":1,\"rewards_count\"", "\"experience_time\":0,\"rewards_count\""));
        tapInList("News");
        host.pause().resume();
        assertEquals("[20]", rewards.toString());
    }

    @Test
    public void aFinishedTaskTappedInTheListRunsAndPaysNoMore() throws Exception {
        start(CONFIG.replace("\"experience_time\":1,\"rewards_count\"", "\"experience_time\":0,\"rewards_count\""));
        tapInList("News");
        host.pause().resume();
        // Clears the queue so the check below sees only what the second tap starts.
        shadowOf(activity).clearNextStartedActivities();
        tapInList("News");
        // A finished task tapped again starts nothing and pays no second time.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        host.pause().resume();
        assertEquals("[20]", rewards.toString());
    }

    /** Opens the task list and taps the listed task of this title. */
    private void tapInList(String title) throws Exception {
        TaskAgent.showTaskList(activity, 0, "offer");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        JSONArray list = new JSONObject(BridgeManager.handlePrompt(page, web, page,
                "{\"bridge\":\"OfferBridge\",\"module\":\"offer\",\"method\":\"getOfferData\"}")).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (title.equals(list.getJSONObject(i).getString("title"))) {
                BridgeManager.handlePrompt(page, web, page,
                        "{\"bridge\":\"OfferBridge\",\"module\":\"offer\",\"method\":\"onOfferClick\",\"args\":[" + i + "]}");
            }
        }
    }

    @Test
    public void aTaskWhoseRuleAsksForDetailsOpensItsDetailPageFirst() throws Exception {
        // Both tasks have "experience_time":1, so both lose it and gain show_detail.
        start(CONFIG.replace("\"experience_time\":1,", "\"show_detail\":1,"));
        TaskAgent.showTaskByDialog(activity, 1, "oneTask");
        ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_task_start).performClick();

        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/tpl1/taskdetail.htm"));
        assertEquals("Candy", new JSONObject(BridgeManager.handlePrompt(page, web, page,
                "{\"bridge\":\"OfferBridge\",\"module\":\"offer\",\"method\":\"getTaskDetailData\"}")).getString("title"));
        // openCurrentOffer, sent from the detail page, opens the store page of the task shown
        // there.
        BridgeManager.handlePrompt(page, web, page, "{\"bridge\":\"OfferBridge\",\"module\":\"offer\",\"method\":\"openCurrentOffer\"}");
        assertEquals("market://details?id=com.example.candy", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPopWindowAskedForWhileOneShowsLeavesTheShownOneToBeDismissed() throws Exception {
        start(CONFIG);
        TaskAgent.showTaskByDialog(activity, 0, "oneTask");
        Dialog shown = ShadowDialog.getLatestDialog();
        // The second request comes while the first pop window still shows. dismissDialog must then
        // hide the first.
        TaskAgent.showTaskByDialog(activity, 0, "oneTask");
        TaskDisplayManager.getInstance().dismissDialog();
        assertFalse(shown.isShowing());
    }

    @Test
    public void aFinishedTaskComesBackOnItsNextBranchThenRelivesOnce() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // A task with relive_times 1 and two branches, the second with start_time 60.
        Task task = TaskJsonParser.getInstance().parseTask(new JSONObject("{\"id\":\"t\",\"relive_times\":1}"));
        task.setTaskContentBean(new TaskContent());
        task.getTaskContent().setTaskBranch(TaskJsonParser.getInstance().parseRewards(null,
                new JSONObject("{\"rules\":[{},{\"start_time\":60}]}"), null, "en", "t"));
        List<String> seen = new ArrayList<>();
        // Seconds since close for each check, traced against the expected string. At 10 nothing is
        // back yet, on branch one. At 70 branch two comes back. At 0 the one relive brings back
        // branch one. At 70 branch two comes back again. The last 70 returns nothing, as branches
        // and relives are used up.
        for (long closedAgo : new long[]{10, 70, 0, 70, 70}) {
            task.setTaskState(TaskState.COMPLETED);
            task.setCloseTaskTime(System.currentTimeMillis() - closedAgo * 1000);
            seen.add(TaskChecker.getInstance().checkTask(task, TaskState.COMPLETED) + " "
                    + task.getTaskContent().getCurrentTaskBranchIndex());
        }
        assertEquals("[false INDEX_ONE, true INDEX_TWO, true INDEX_ONE, true INDEX_TWO, false INDEX_TWO]", seen.toString());
    }

    @Test
    public void aSupplementaryRewardKeepsItsTaskAndReplacesTheBranchReward() throws Exception {
        start(CONFIG);
        // Three supplementary rewards for one task keep a single specified task, with one branch
        // for each reward.
        TaskManager.getInstance().addReward("app1", "gems", null, 50, 1f);
        TaskManager.getInstance().addReward("app1", "gems", null, 70, 1f);
        TaskManager.getInstance().addReward("app1", "gems", null, 90, 1f);
        List<Task> specified = TaskDataManager.getInstance().getSpecifyRewardsTasks();
        assertEquals(1, specified.size());
        assertEquals("app1", specified.get(0).getId());
        List<BranchIndex> branches = new ArrayList<>();
        for (TaskRule rule : specified.get(0).getTaskContent().getTaskBranch()) {
            branches.add(rule.getBranchIndex());
        }
        assertEquals("[INDEX_ONE, INDEX_TWO, INDEX_THREE]", branches.toString());

        // Clears the cached list so loadTasks parses the served tasks again.
        AppContext.KeyValueStore.putObject("totalCacheTaskKey", null);
        TaskAgent.loadTasks();
        Task app = TaskDataManager.getInstance().findTaskById(TaskDataManager.getInstance().getTotalCacheTaskList(), "app1");
        TaskRule rule = TaskUtils.getTaskRule(app);
        // The reloaded app1 rule now carries the first supplementary reward instead of its own
        // coins 100.
        assertEquals("gems 50", rule.getRewardsName() + " " + rule.getRewardsCount());
    }

    @Test
    public void thePageHeaderImageTakesTheCountry() throws Exception {
        start(CONFIG);
        // The country is put into the image name, so "bg_img.png" becomes "bg_DE_img.png". It is
        // reset to null right after, since the field is static.
        SdkConfig.countryName = "DE";
        TaskManager.getInstance().showTaskPage(null, null, "bg_img.png");
        SdkConfig.countryName = null;
        Map<String, String> head = (Map<String, String>) AppContext.KeyValueStore.getObject("taskListHeadKey");
        assertEquals("bg_DE_img.png", head.get("backgroudimg"));
        assertEquals("#DC2625", head.get("backgroudColor"));
    }

    @Test
    public void anExpiredTaskIsLeftOutOfTodaysList() throws Exception {
        // An expire_time in the past drops web1, and bad1 is absent as before, leaving only app1.
        start(CONFIG.replace("\"id\":\"web1\"", "\"id\":\"web1\",\"expire_time\":\"2020-01-01 00:00\""));
        List<String> ids = new ArrayList<>();
        for (Task task : (List<Task>) TaskQuery.getInstance().queryTask(true, "allTask", "list")) {
            ids.add(task.getId());
        }
        assertEquals("[app1]", ids.toString());
    }

    @Test
    @Config(qualifiers = "de")
    public void onAGermanDeviceLanguageRulesMatchAndTaskTextsAreGerman() throws Exception {
        // Adds a rule matched only on a German device language, and a German title next to the
        // English one.
        start(CONFIG.replace("{\"task_control\"", "{\"rules\":[{\"channel\":\"language_in:de\",\"weight\":1}],\"task_control\"")
                .replace("\\\"title_en", "\\\"title_de\\\":\\\"Bonbon\\\",\\\"title_en"));
        // The rule has no page condition, so any banner page matches.
        assertTrue(RuleMatcher.isPageCtrl("banner", "home", null));
        Task app = TaskDataManager.getInstance().findTaskById(TaskDataManager.getInstance().getTotalCacheTaskList(), "app1");
        assertEquals("Bonbon", app.getTaskContent().getTitle());
    }

    /**
     * Reads the text of a view that must be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
