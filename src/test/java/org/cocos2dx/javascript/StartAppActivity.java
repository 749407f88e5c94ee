package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dordevo.adx.sdk.ads.facebook.BidRequester;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import sdkserver.BidServer;
import sdkserver.SdkServer;

/**
 * The program's start (not part of the test suite): runs AppActivity in its host, Robolectric,
 * lets its main looper run and prints what the SDK logged. The SDK's server is its stand-in,
 * serving stubs/example (what it is POSTed goes to target/sdk-server-posts.txt). See README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppActivity {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServer server = SdkServer.start(new File("stubs/example"), new File("target/sdk-server-posts.txt"));
        SdkConfig.imgDomain = "sdk.test:" + server.port();
        SdkConfig.apiDomain = "api.sdk.test:" + server.port();
        BidServer bidder = new BidServer();
        BidRequester.bidUrl = bidder.url();
        GdprManager.setLogEnabled(true);
        // Android grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(200);
        }
        controller.pause().stop().destroy();
        server.stop();
        bidder.stop();
    }
}
