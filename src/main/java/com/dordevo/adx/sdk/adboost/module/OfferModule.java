/*
 * Forwards the "offer" module's page calls to the OfferActivity hosting the page, casting the host
 * each time, so the module only works inside that activity. The two getters return the activity's
 * JSON unchanged, and the five actions return null to the page.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.adboost.web.OfferActivity;
import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.module.Module;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of the offer wall's pages, offerwall.htm and its taskdetail.htm:
 * OfferBridge.offer.getOfferData(), onOfferClick(position), openTaskDetail(position),
 * getTaskDetailData(), openCurrentOffer(), reloadOffer(), closeActivity().
 */
public class OfferModule implements Module {

    @Override
    public String getModuleName() {
        return "offer";
    }

    public JSONObject getOfferData(BridgeHost host, JSONArray args) {
        return ((OfferActivity) host).getOfferData();
    }

    public JSONObject onOfferClick(BridgeHost host, JSONArray args) {
        ((OfferActivity) host).onOfferClick(args.optInt(0));
        return null;
    }

    public JSONObject openTaskDetail(BridgeHost host, JSONArray args) {
        ((OfferActivity) host).openTaskDetail(args.optInt(0));
        return null;
    }

    public JSONObject getTaskDetailData(BridgeHost host, JSONArray args) {
        return ((OfferActivity) host).getTaskDetailData();
    }

    public JSONObject openCurrentOffer(BridgeHost host, JSONArray args) {
        ((OfferActivity) host).openCurrentOffer();
        return null;
    }

    public JSONObject reloadOffer(BridgeHost host, JSONArray args) {
        ((OfferActivity) host).reloadOffer();
        return null;
    }

    public JSONObject closeActivity(BridgeHost host, JSONArray args) {
        ((OfferActivity) host).closeActivity();
        return null;
    }
}
