/*
 * Exposes WebActivity actions to template page scripts through the bridge: each method casts the
 * BridgeHost to WebActivity and forwards the call, returning the activity's JSON data or null when
 * there is nothing to return.
 */
package com.dordevo.adx.sdk.task.execution;

import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.module.Module;
import com.dordevo.adx.sdk.task.view.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module registered under the name "offer"
 * The calls the template pages make in WebActivity, the same as on the offer wall:
 * OfferBridge.offer.getOfferData(), onOfferClick(position), openTaskDetail(position),
 * getTaskDetailData(), openCurrentOffer(), reloadOffer(), closeActivity().
 */
public class TaskOfferModule implements Module {

	@Override
	public String getModuleName() {
		// The name the bridge uses to find these methods.
		return "offer";
	}

	public JSONObject getOfferData(BridgeHost host, JSONArray args) {
		return ((WebActivity) host).getOfferData();
	}

	/**
	 * optInt(0) yields 0 when the first argument is missing or not a number, so position 0 is
	 * used.
	 */
	public JSONObject onOfferClick(BridgeHost host, JSONArray args) {
		((WebActivity) host).onOfferClick(args.optInt(0));
		return null;
	}

	public JSONObject openTaskDetail(BridgeHost host, JSONArray args) {
		((WebActivity) host).openTaskDetail(args.optInt(0));
		return null;
	}

	public JSONObject getTaskDetailData(BridgeHost host, JSONArray args) {
		return ((WebActivity) host).getTaskDetailData();
	}

	public JSONObject openCurrentOffer(BridgeHost host, JSONArray args) {
		((WebActivity) host).openCurrentOffer();
		return null;
	}

	/**
	 * Reloading means redrawing the task list in the activity.
	 */
	public JSONObject reloadOffer(BridgeHost host, JSONArray args) {
		((WebActivity) host).showTaskList();
		return null;
	}

	public JSONObject closeActivity(BridgeHost host, JSONArray args) {
		((WebActivity) host).finish();
		return null;
	}
	
}
