package com.dordevo.adx.sdk.rule.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.module.Module;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets a web page call Java. Each named bridge holds modules whose public methods
 * (BridgeHost host, JSONArray args) the page calls as Bridge.module.method(args...). After each
 * page load the bridges are put into the page as JavaScript objects; a call goes through
 * prompt() as {"bridge", "module", "method", "args"} and returns the method's JSON (or null).
 * A page's onBridgeReady() runs once the bridges are there.
 */
public class BridgeManager {
    private static final BridgeManager instance = new BridgeManager();
    private final Map<String, Bridge> bridges = new LinkedHashMap<String, Bridge>();

    public static BridgeManager getInstance() {
        return instance;
    }

    public void clear() {
        bridges.clear();
    }

    public Bridge createBridge(String name) {
        Bridge bridge = new Bridge();
        bridges.put(name, bridge);
        return bridge;
    }

    public static class Bridge {
        final Map<String, Module> modules = new LinkedHashMap<String, Module>();

        public void register(Class<?> moduleClass) {
            try {
                Module module = (Module) moduleClass.newInstance();
                modules.put(module.getModuleName(), module);
            } catch (Exception e) {
                Logger2.error("bridge register error", e);
            }
        }
    }

    private static boolean isBridgeMethod(Method method) {
        return Modifier.isPublic(method.getModifiers())
                && Arrays.equals(method.getParameterTypes(), new Class<?>[]{BridgeHost.class, JSONArray.class});
    }

    public static void onPageFinished(WebView view) {
        StringBuilder js = new StringBuilder("(function(){function call(b,m,f,a){var r=prompt(JSON.stringify("
                + "{bridge:b,module:m,method:f,args:[].slice.call(a)}));return r?JSON.parse(r):null;}");
        for (Map.Entry<String, Bridge> bridge : instance.bridges.entrySet()) {
            String b = bridge.getKey();
            js.append("window.").append(b).append("={};");
            for (Map.Entry<String, Module> module : bridge.getValue().modules.entrySet()) {
                String m = module.getKey();
                js.append(b).append('.').append(m).append("={};");
                for (Method method : module.getValue().getClass().getDeclaredMethods()) {
                    if (isBridgeMethod(method)) {
                        String f = method.getName();
                        js.append(b).append('.').append(m).append('.').append(f).append("=function(){return call('")
                                .append(b).append("','").append(m).append("','").append(f).append("',arguments);};");
                    }
                }
            }
        }
        js.append("if(window.onBridgeReady)onBridgeReady();})()");
        view.evaluateJavascript(js.toString(), null);
    }

    /**
     * Returns the called method's result as JSON text, or null when the message is no bridge call
     * or the call fails.
     */
    public static String handlePrompt(Activity activity, WebView view, BridgeHost host, String message) {
        try {
            JSONObject call = new JSONObject(message);
            Module module = instance.bridges.get(call.getString("bridge")).modules.get(call.getString("module"));
            Method method = module.getClass().getMethod(call.getString("method"), BridgeHost.class, JSONArray.class);
            Object result = method.invoke(module, host, call.optJSONArray("args"));
            return result == null ? null : result.toString();
        } catch (Exception e) {
            Logger2.error("bridge call error " + message, e);
            return null;
        }
    }
}
