package com.dordevo.adx.sdk.ads;

import static org.junit.Assert.assertTrue;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The network tests' start: the host app (AppActivity) starts with a served config, with the
 * user's consent of an earlier run, and runs until the SDK has the config and the ads loaded.
 */
public final class ServedAds {

    /**
     * An ad node that names one network for each type, with its id: type, network, id, ...
     */
    public static String adNode(String... typeNetworkId) {
        StringBuilder ids = new StringBuilder();
        StringBuilder strategy = new StringBuilder();
        for (int i = 0; i < typeNetworkId.length; i += 3) {
            String type = typeNetworkId[i];
            String network = typeNetworkId[i + 1];
            String sep = i == 0 ? "" : ",";
            ids.append(sep).append('\'').append(type).append("':{'").append(network).append("':'default:")
                    .append(typeNetworkId[i + 2]).append("'}");
            strategy.append(sep).append('\'').append(type).append("':{'base':[{'weight':'").append(network).append(":1'}]}");
        }
        return "{'id':{" + ids + "},'strategy':{" + strategy + "}}";
    }

    public static ActivityController<AppActivity> start(ServerStandIn server, String config, AdListener2 listener,
                                                         BooleanSupplier loaded) throws Exception {
        server.put(ServerStandIn.CONFIG, config);
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.KeyValueStore.putBoolean("agree_policy", true);
        AppContext.KeyValueStore.putBoolean("confirm_gdpr", true);
        AdsAgent.setAdListener(listener);
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        ActivityController<AppActivity> host = Robolectric.buildActivity(AppActivity.class).setup();
        ServerStandIn.waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onNativeMessage('sdkInited')")
                && loaded.getAsBoolean());
        return host;
    }

    /**
     * The events heard since the last call hold the expected ones in this order (preloads may
     * report between them); the record is then cleared.
     */
    public static void assertHeard(StringBuilder events, String... expected) {
        String heard = events.toString();
        events.setLength(0);
        int at = 0;
        for (String event : expected) {
            at = heard.indexOf(event + " ", at);
            assertTrue(heard, at >= 0);
            at += event.length();
        }
    }
}
