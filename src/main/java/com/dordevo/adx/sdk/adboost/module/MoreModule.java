/*
 * Relays the "more" module's page calls to the MoreActivity that hosts the page, returning its
 * JSON for getMoreData and null for both actions.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.adboost.web.MoreActivity;
import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.module.Module;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of morewall.htm: MoreBridge.more.getMoreData(), onAppClick(position), closeActivity().
 */
public class MoreModule implements Module {

    @Override
    public String getModuleName() {
        return "more";
    }

    public JSONObject getMoreData(BridgeHost host, JSONArray args) {
        return ((MoreActivity) host).getMoreData();
    }

    public JSONObject onAppClick(BridgeHost host, JSONArray args) {
        ((MoreActivity) host).onAppClick(args.optInt(0));
        return null;
    }

    public JSONObject closeActivity(BridgeHost host, JSONArray args) {
        ((MoreActivity) host).closeActivity();
        return null;
    }
}
