/*
 * Init callback that restores the stored last_app_data JSON: its campaign string goes to AdCache,
 * and the push string under cfg is handed to both PushManager and OptPushManager. Empty or null
 * data does nothing.
 */
package com.dordevo.adx.sdk.adboost;

import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.model.AdCache;
import com.dordevo.adx.sdk.adboost.model.OptPushManager;
import com.dordevo.adx.sdk.adboost.model.PushManager;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.InitCallback;

import org.json.JSONObject;

final class LastAppDataLoader implements InitCallback {
	@Override
	public void onCall() {
		try {
			String data = AppContext.KeyValueStore.getString("last_app_data");
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonObject = new JSONObject(data);
				// The campaign is parsed first, so it stays applied if a later step throws; every
				// exception is only logged.
				AdCache.parseCampaign(jsonObject.optString("campaign"));
				JSONObject jsonCfg = jsonObject.optJSONObject("cfg");
				PushManager.getInstance().parseConfig(jsonCfg.optString("push"));
				OptPushManager.getInstance().loadConfig(jsonCfg.optString("push"));
			}
		} catch (Exception e) {
			Logger2.error(e);
		}
	}
}
