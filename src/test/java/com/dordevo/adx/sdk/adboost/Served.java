/*
 * Sets up what the self-ad tests run against. It reads the test config from resources and clears
 * static SDK state as a new process would have it. It then either stores that config as if an
 * earlier start had saved it, or serves the config, four image files and a zipped page template
 * over TLS. newProcess has to run before a host is built so no task lists or singletons carry over
 * between tests. startHost runs it only after the HTTPS socket factory and the CDN host point at
 * the front, then blocks until the config is initialized and the template is unpacked.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Application;

import com.dordevo.adx.sdk.adboost.filter.AdFilter;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;
import com.dordevo.adx.sdk.task.util.TaskConstants;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import sdkserver.TlsFront;

/**
 * What the self-ad tests serve: the config (adboost/app_data.json: campaign, cfg.push, adboost
 * settings, page template), the ads' images and the page template zip.
 */
final class Served {

    static String appData() throws Exception {
        // The path is relative, so it resolves only when the tests run from the module folder.
        return new String(Files.readAllBytes(Paths.get("src/test/resources/adboost/app_data.json")), StandardCharsets.UTF_8);
    }

    /** Forgets the self ads' state, as a new process does. */
    static void newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Storing null under both keys drops the started and done task lists a previous test left
        // behind.
        AppContext.KeyValueStore.putObject("adboost_started_tasks", null);
        AppContext.KeyValueStore.putObject("adboost_done_tasks", null);
        AdFilter.init();
        // Clearing isInit lets SelfAgent.initData run its setup again instead of keeping an
        // earlier test's.
        ReflectionHelpers.setStaticField(SelfAgent.class, "isInit", false);
        ReflectionHelpers.setStaticField(OfferAd.class, "offerAd", new OfferAd());
        ReflectionHelpers.setStaticField(InterstitialAgent.class, "instance", new InterstitialAgent());
        InterstitialAgent.hasShowExit = false;
        ReflectionHelpers.setStaticField(MoreAd.class, "moreAd", null);
    }

    /** The config as saved by an earlier start. */
    static void saved() throws Exception {
        ServerStandIn.newProcess();
        newProcess();
        // The saved config and the image domain are both in place before initData runs, so it
        // starts from this config.
        AppContext.KeyValueStore.put("last_app_data", appData());
        SdkConfig.imgDomain = "sdk.test";
        SelfAgent.initData(AppContext.context);
    }

    /** The host app starts and gets the config, the images and the page template from the server stand-in. */
    static AppActivity startHost(ServerStandIn server) throws Exception {
        server.put(ServerStandIn.CONFIG, appData());
        // Each image is copied into res/1 under the server's root folder. Files.copy throws if the
        // target already exists, so this runs once per server folder.
        for (String name : new String[]{"game.png", "game_big.png", "offer.png", "social.png"}) {
            File image = new File(server.folder.getRoot(), "res/1/" + name);
            image.getParentFile().mkdirs();
            Files.copy(Paths.get("src/main/res/drawable/dordevo_placeholder.png"), image.toPath());
        }
        File zip = new File(server.folder.getRoot(), "task/tpl1.zip");
        zip.getParentFile().mkdirs();
        // Each entry is tpl1/<page>.p and holds that page's .htm source. The wait below for
        // tpl1/morewall.htm ends only once the app has fetched and unpacked the zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String page : new String[]{"offerwall", "taskdetail", "morewall"}) {
                out.putNextEntry(new ZipEntry("tpl1/" + page + ".p"));
                out.write(Files.readAllBytes(Paths.get("src/main/template/" + page + ".htm")));
            }
        }
        TlsFront front = TlsFront.start("img.sdk.test", server.server, server.folder.getRoot());
        // Later HttpsURLConnections trust the front's certificate through this factory. cdnHost
        // carries the front's port, as in img.sdk.test:<port>.
        HttpsURLConnection.setDefaultSSLSocketFactory(front.clientContext().getSocketFactory());
        TaskConstants.cdnHost = "img.sdk.test:" + front.port();
        newProcess();

        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        ServerStandIn.waitFor(() -> SdkConfig.dataInitialized);
        File pages = new File(TaskConstants.localTemplateRoot, "tpl1");
        ServerStandIn.waitFor(() -> new File(pages, "morewall.htm").isFile());
        return host;
    }
}
