/*
 * Tests for house ads that start the host with a campaign read from adboost/app_data.json. The
 * helper start adds the test's adboost and task settings to that campaign. It weights
 * interstitial, banner and native fully to "self" and copies a placeholder image into the server
 * folder as both campaign images. It then starts the host and waits until all three types are
 * ready. One test shows the interstitial in AdActivity, then the banner, then the native. The
 * other turns the banner slot to mode 2 and expects the served task to show.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import static com.dordevo.adx.sdk.ads.a.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.a.Events;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.dordevo.adx.sdk.task.TaskAgent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FineAdBoostTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    /**
     * The host starts with the served campaign (adboost/app_data.json, its images served too), the
     * given settings, and an ad node that gives every request of the three types to the house ads.
     */
    private Events start(String settings) throws Exception {
        // The campaign file is the base config, and the served settings are merged into it.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/adboost/app_data.json")),
                StandardCharsets.UTF_8));
        JSONObject more = new JSONObject(settings);
        for (String key : new String[]{"adboost", "task"}) {
            // putOpt skips a null value, so a key missing from settings leaves the campaign's own
            // entry in place.
            config.putOpt(key, more.opt(key));
        }
        config.put("ad", new JSONObject("{'ad_weight':{'interstitial':'self:1,ad:0','banner':'self:1,ad:0',"
                + "'native':'self:1,ad:0'}}"));
        for (String name : new String[]{"game.png", "game_big.png"}) {
            // Both images are written under res/1 in the server folder, and mkdirs creates that
            // folder before the first copy.
            File image = new File(server.folder.getRoot(), "res/1/" + name);
            image.getParentFile().mkdirs();
            Files.copy(Paths.get("src/main/res/drawable/dordevo_placeholder.png"), image.toPath());
        }
        // A new process: the house interstitial of an earlier test listens on that test's app.
        FineInterstitialAd.getInstance().interstitialAd = null;
        Events events = Events.start(server, config.toString(),
                () -> AdsAgent.isInterstitialLoaded("stage") && AdsAgent.isBannerReady(null) && AdsAgent.isNativeReady("stage"));
        // Clearing seen leaves only the events of the shows below for assertHeard.
        events.seen.clear();
        return events;
    }

    @Test
    public void servedHouseAdsShowThroughAdsAgent() throws Exception {
        Events events = start("{}");
        Application app = RuntimeEnvironment.getApplication();

        AdsAgent.showInterstitialPage("stage", 0);
        // The interstitial starts an activity rather than adding a view, so the test waits until
        // the shadow application has a started intent.
        ServerStandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        // Building AdActivity from the captured intent and taking it through to destroy is what
        // produces the "closed" event.
        Robolectric.buildActivity(AdActivity.class, intent).setup().pause().stop().destroy();
        idle();
        events.assertHeard("show", "closed");

        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        // "Game" is the campaign title the banner shows.
        assertEquals("Game", ((TextView) events.lastOnScreen().findViewById(R.id.dordevo_adTitle)).getText().toString());
        events.assertHeard("loaded", "show");

        AdsAgent.showNative(events.host.get(), 0, 0, 0, 0, "stage");
        idle();
        assertEquals("Game", ((TextView) events.lastOnScreen().findViewById(R.id.dordevo_adTitle)).getText().toString());
        events.assertHeard("show");
        events.host.pause().stop().destroy();
    }

    @Test
    public void aBannerSlotInTaskModeShowsTheServedTask() throws Exception {
        // Mode 2 for the banner slot together with one task at location 'sdk_banner' makes the
        // banner slot show that task.
        Events events = start("{'adboost':{'slots':{'banner':{'mode':2}}},'task':[{'ad_pubid':'p1',"
                + "'tasks':[{'id':'app1','weight':1,'task_type':'app','title':'Candy','target_pkg':'com.example.candy',"
                + "'app_store_uri':'market://details?id=com.example.candy','location':'sdk_banner',"
                + "'rules':[{'experience_time':1,'rewards_count':100}]}]}]}");
        // The banner is shown only once TaskAgent has its banner task data, or it would have no
        // task to show.
        ServerStandIn.waitFor(TaskAgent::hasBannerTaskData);
        AdsAgent.showBanner(events.host.get(), Gravity.BOTTOM);
        idle();
        assertEquals("Candy", ((TextView) events.lastOnScreen().findViewById(R.id.dordevo_task_title)).getText().toString());
        events.host.pause().stop().destroy();
    }
}
