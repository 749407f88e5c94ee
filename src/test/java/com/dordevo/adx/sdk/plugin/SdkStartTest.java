/*
 * Robolectric tests of the SDK start: fetching and saving the config, the geo lookup that sets EU
 * status, the consent dialog and its stored answers, and starting from saved data when the server
 * is down. The start helper builds the host activity and waits until the SDK sends sdkInited to
 * the script side. ServerStandIn.newProcess between starts clears the in-memory state but keeps
 * the key-value store, so a later start sees what an earlier one saved.
 */
package com.dordevo.adx.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.rule.RuleMatcher;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * One weighted geo host on the image domain, and one rule that gives banners page control on
     * the menu page.
     */
    static final String CONFIG = "{\"weights\":\"img.$DM$/geo:1\",\"rules\":[{\"label\":\"menu\","
            + "\"channel\":\"adtype_in:banner$$page_in:menu\",\"weight\":1}]}";
    /**
     * Served as the headers of the geo path: an EU answer with country de and code 49.
     */
    static final String EU = "geo: {\"cty\":\"de\",\"code\":\"49\",\"ip\":\"192.0.2.1\",\"ipfeature\":\"f\",\"iseu\":1}";

    @Rule
    public ServerStandIn server = new ServerStandIn();

    /**
     * Clears the bridge log first, so the wait sees this start's sdkInited and not one from
     * before.
     */
    private void start() throws Exception {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        ServerStandIn.waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onNativeMessage('sdkInited')"));
    }

    @Test
    public void startLoadsConfigAsksEuConsentAndKeepsConfigOffline() throws Exception {
        server.put(ServerStandIn.CONFIG, CONFIG);
        server.put("geo.headers", EU);
        start();
        // The fetched config is saved word for word, and it is what the offline start below falls
        // back on.
        assertEquals(CONFIG, AppContext.KeyValueStore.getString("last_app_data"));
        assertTrue(AppContext.KeyValueStore.getLong("update_data_time") > 0);
        // The saved rule covers banners on menu only, not on home.
        assertTrue(RuleMatcher.isPageCtrl("banner", "menu", null));
        assertFalse(RuleMatcher.isPageCtrl("banner", "home", null));

        // Next start: the saved geo pool answers EU, so the consent page is shown.
        ServerStandIn.newProcess();
        start();
        // The consent dialog appears later, so the test polls for it.
        ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://img." + SdkConfig.imgDomain + "/res/gdpr/publishergmail.com.html",
                shadowOf((WebView) dialog.findViewById(R.id.dordevo_webView)).getLastLoadedUrl());
        dialog.findViewById(R.id.dordevo_agree).performClick();
        assertTrue(AppContext.KeyValueStore.getBoolean("agree_policy"));
        assertTrue(AppContext.KeyValueStore.getBoolean("confirm_gdpr"));
        // EU status and country come from the geo headers saved on the first start.
        assertEquals(1, GdprManager.getEuStatus());
        assertEquals("de", GdprManager.getCountryCode());
        GdprManager.showProtocolDialog();
        // Disagreeing clears agree_policy. As the offline start below shows, the GDPR question
        // still counts as confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_disagree).performClick();
        assertFalse(AppContext.KeyValueStore.getBoolean("agree_policy"));

        // A start with the server down goes on with the saved config and consent.
        server.server.stop();
        ServerStandIn.newProcess();
        // Even with the server down, the start still reaches sdkInited.
        start();
        assertTrue(RuleMatcher.isPageCtrl("banner", "menu", null));
        assertTrue(SdkConfig.gdprConfirmed);
        assertEquals(CONFIG, AppContext.KeyValueStore.getString("last_app_data"));
    }

    @Test
    public void aFirstStartInTheEuAsksForGeoOnceTheConfigIsInAndShowsTheConsentPage() throws Exception {
        server.put(ServerStandIn.CONFIG, CONFIG);
        server.put("geo.headers", EU);
        List<String> heard = new ArrayList<>();
        // The listener is added before start, since newProcess clears the listeners.
        GdprManager.addConsentListener(new ConsentListener() {
            public void agree() {
                heard.add("agree");
            }

            public void disagree() {
                heard.add("disagree");
            }
        });
        start();
        ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_agree).performClick();
        GdprManager.showProtocolDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dordevo_disagree).performClick();
        assertEquals("[agree, disagree]", heard.toString());
    }

    @Test
    public void geoTriesTheNextHostWhenOneFails() throws Exception {
        server.put("geo.headers", EU);
        AppContext.init(RuntimeEnvironment.getApplication());
        // Two geo hosts. The "down" one serves nothing and takes 1000000 of the 1000001 weight, so
        // it is almost always tried first, and an EU answer proves the lookup moved on to the
        // second.
        SdkConfig.parseWeights("img.$DM$/down:1000000,img.$DM$/geo:1");
        int[] eu = {-1};
        GdprManager.setEuListener(status -> eu[0] = status);
        GdprManager.refreshGeo();
        ServerStandIn.waitFor(() -> eu[0] == 1);
        // The device info is the code field of the geo answer, and the ip is kept in SdkConfig.
        assertEquals("49", GdprManager.getDeviceInfo());
        assertEquals("192.0.2.1", SdkConfig.ip);
    }
}
