package com.dordevo.adx.sdk.ads.a;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.ads.AdListener2;
import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.model.AdModelLoader;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host of the network tests: the app started from the served config with the user's consent,
 * and its ad listener, which records each event as "event network type".
 */
public class Events implements AdListener2 {
    public final List<String> seen = new ArrayList<>();
    public ActivityController<AppActivity> host;
    private ServerStandIn server;

    /** Starts the host app with the served ad node. */
    public static Events start(ServerStandIn server, String adNode) throws Exception {
        return start(server, "{'ad':" + adNode + "}", () -> true);
    }

    /** Starts the host app with the served config and runs it until the loaded condition holds. */
    public static Events start(ServerStandIn server, String config, BooleanSupplier loaded) throws Exception {
        server.put(ServerStandIn.CONFIG, config);
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.KeyValueStore.putBoolean("agree_policy", true);
        AppContext.KeyValueStore.putBoolean("confirm_gdpr", true);
        Events events = new Events();
        events.server = server;
        AdsAgent.setAdListener(events);
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        events.host = Robolectric.buildActivity(AppActivity.class).setup();
        ServerStandIn.waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onNativeMessage('sdkInited')")
                && loaded.getAsBoolean());
        idle();
        return events;
    }

    /** An ad node that names one network, with one id, for each of the given ad types. */
    public static String node(String name, String id, String... types) {
        StringBuilder ids = new StringBuilder();
        StringBuilder strategy = new StringBuilder();
        for (String type : types) {
            String sep = ids.length() == 0 ? "" : ",";
            ids.append(sep).append("'").append(type).append("':{'").append(name).append("':'default:").append(id).append("'}");
            strategy.append(sep).append("'").append(type).append("':{'base':[{'weight':'").append(name).append(":1'}]}");
        }
        return "{'id':{" + ids + "},'strategy':{" + strategy + "}}";
    }

    /** A new config comes in: the app loads the ads it names. */
    public void serve(String adNode, String type) throws Exception {
        String config = "{'ad':" + adNode + "}";
        server.put(ServerStandIn.CONFIG, config);
        AppContext.KeyValueStore.putString("last_app_data", config);
        AdModelLoader.load();
        host.pause().resume();
        AdNetworkManager.preloadAd(type);
        idle();
    }

    /** The view the host's native or banner frame holds last, over the activity's content. */
    public ViewGroup lastOnScreen() {
        ViewGroup content = host.get().findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    public static AdData data(String name, String type, String adId) {
        AdData data = new AdData(name, type);
        data.adId = adId;
        return data;
    }

    /**
     * The events seen since the last call hold the expected ones ("show", "closed", ...) in this
     * order (preloads may report between them); the record is then cleared.
     */
    public void assertHeard(String... expected) {
        int at = 0;
        for (String event : expected) {
            while (at < seen.size() && !seen.get(at).startsWith(event + " ")) {
                at++;
            }
            assertTrue(event + " in " + seen, at++ < seen.size());
        }
        seen.clear();
    }

    /** Runs what the SDKs posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        add("loaded", ad);
    }

    @Override
    public void onAdShow(AdBase ad) {
        add("show", ad);
    }

    @Override
    public void onAdClicked(AdBase ad) {
        add("clicked", ad);
    }

    @Override
    public void onAdClosed(AdBase ad) {
        add("closed", ad);
    }

    @Override
    public void onRewarded(AdBase ad) {
        add("rewarded", ad);
    }

    @Override
    public void onAdError(AdBase ad, String msg) {
        add("error", ad);
    }

    private void add(String event, AdBase ad) {
        seen.add(event + " " + (ad == null ? null : ad.name + " " + ad.type));
    }
}
