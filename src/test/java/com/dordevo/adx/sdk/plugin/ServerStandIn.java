package com.dordevo.adx.sdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordevo.adx.sdk.ads.manager.InterstitialManager;
import com.dordevo.adx.sdk.data.DataAgent;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.data.analysis.AnalyticsManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Test side of the SDK's server stand-in: serves on a free port the files a test puts in its
 * folder, points SdkConfig's domains at it (img.sdk.test / api.sdk.test, mapped to 127.0.0.1 by
 * src/test/resources/hosts), and starts each test as a new process of the host app.
 */
public class ServerStandIn extends ExternalResource {
    /** The config the SDK asks for: app key, package and version code of the test app. */
    public static final String CONFIG = "v3/1/demo-app/com.dordevo.adx.sdk/1";
    public final TemporaryFolder folder = new TemporaryFolder();
    public SdkServer server;
    private File posts;

    @Override
    protected void before() throws Throwable {
        folder.create();
        posts = folder.newFile("posts.txt");
        server = SdkServer.start(folder.getRoot(), posts);
        SdkConfig.imgDomain = "sdk.test:" + server.port();
        SdkConfig.apiDomain = "api.sdk.test:" + server.port();
        newProcess();
    }

    @Override
    protected void after() {
        TaskConstants.cdnHost = null;
        try {
            server.stop();
        } catch (IOException ignored) {
        }
        folder.delete();
    }

    public void put(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** What was POSTed so far, one "path TAB body" line each. */
    public String posts() throws IOException {
        return new String(Files.readAllBytes(posts.toPath()), StandardCharsets.UTF_8);
    }

    /** Whether what was POSTed so far holds every part. */
    public boolean posted(String... parts) {
        try {
            String posts = posts();
            for (String part : parts) if (!posts.contains(part)) return false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Forgets the SDK's in-memory state, as a restart of the app does; the store stays. */
    public static void newProcess() {
        AppContext.context = null;
        ReflectionHelpers.setStaticField(GdprManager.class, "inited", false);
        GdprManager.callback = null;
        GdprManager.dialogShowing = false;
        GdprManager.consentListeners.clear();
        DataSync.loading = false;
        ReflectionHelpers.setStaticField(DataAgent.class, "mHasInitedModule", false);
        ReflectionHelpers.setStaticField(DataAgent.class, "mAnalyticsInit", false);
        ReflectionHelpers.setStaticField(AnalyticsManager.class, "initialized", false);
        SdkConfig.platforms = new ArrayList<>();
        SdkConfig.weights = new HashMap<>();
        SdkConfig.isEu = -1;
        SdkConfig.lastUpdateTime = 0;
        SdkConfig.dataInitialized = false;
        InterstitialManager.lastShowTime = 0;
        ReflectionHelpers.setField(InterstitialManager.getInstance(), "showTimes", new HashMap<>());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
