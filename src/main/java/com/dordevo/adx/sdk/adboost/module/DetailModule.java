/*
 * Exposes three page-callable methods under the module name "detail", each casting the bridge host
 * to TaskDetailActivity and forwarding to it, so the module only works while that activity hosts
 * the page.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.adboost.web.TaskDetailActivity;
import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.module.Module;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of taskdetail.htm shown on its own: OfferBridge.detail.getOfferData(),
 * markTaskStarted(), finishActivity().
 */
public class DetailModule implements Module {

    @Override
    public String getModuleName() {
        return "detail";
    }

    public JSONObject getOfferData(BridgeHost host, JSONArray args) {
        return ((TaskDetailActivity) host).getOfferData();
    }

    public JSONObject markTaskStarted(BridgeHost host, JSONArray args) {
        ((TaskDetailActivity) host).markTaskStarted();
        // Returning null gives the page no result; markTaskStarted and finishActivity are called
        // only for their effect.
        return null;
    }

    public JSONObject finishActivity(BridgeHost host, JSONArray args) {
        ((TaskDetailActivity) host).finishActivity();
        return null;
    }
}
