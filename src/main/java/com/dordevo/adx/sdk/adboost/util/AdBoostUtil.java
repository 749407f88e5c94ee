package com.dordevo.adx.sdk.adboost.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.filter.AdFilter;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.data.DataAgent;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Opens what a self ad promotes: the page of a follow task (its pageid), else the app's store
 * page.
 */
public class AdBoostUtil {

    /**
     * An offer opened here is a started task (see AdFilter); a click on a feature's ad is timed
     * for the follow-task limits (last_click_time_&lt;feature&gt;, seconds).
     */
    public static void openAd(Context context, SelfAdData ad, String placement) {
        if (!TextUtils.isEmpty(ad.feature)) {
            AppContext.KeyValueStore.put("last_click_time_" + ad.feature, System.currentTimeMillis() / 1000);
        }
        if (AdPlacement.offerPlacement.equals(placement)) {
            AdFilter.startTask(ad);
        }
        String link = TextUtils.isEmpty(ad.pageid) ? "market://details?id=" + ad.pkgname : ad.pageid;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ad.pkgname));
            context.startActivity(intent);
        }
    }

    public static void record(String event) {
        DataAgent.trackEvent(event, null);
    }
}
