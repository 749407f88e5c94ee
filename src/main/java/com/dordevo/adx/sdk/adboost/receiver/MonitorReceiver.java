/*
 * Rebuilds the ad from the notification intent's JSON, logs the click, opens the ad under the push
 * placement and, when reporting is on, reports a click.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.rule.AdSerializer;
import com.dordevo.adx.sdk.rule.Logger2;

import org.json.JSONObject;

/**
 * A tap on a self-ad push notification: opens the ad carried in "selfAdData".
 */
public class MonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "selfAdData" extra or bad JSON throws inside this try, so the tap is only
        // logged as an error and nothing opens.
        try {
            SelfAdData ad = AdSerializer.fromJson(new JSONObject(intent.getStringExtra("selfAdData")));
            Logger2.event(AdPlacement.adboostPlacement, AdPlacement.pushPlacement, null, "click==>" + ad.pkgname);
            // Opening comes before the report, so an open that throws skips the click report too.
            AdBoostUtil.openAd(context, ad, AdPlacement.pushPlacement);
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.pushPlacement, null, AdReporter.CLICK, ad);
            }
        } catch (Exception e) {
            Logger2.error("push click error", e);
        }
    }
}
