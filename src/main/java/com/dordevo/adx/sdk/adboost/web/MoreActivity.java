/*
 * Shows the "more apps" wall: onCreate loads morewall.htm from the template directory, broadcasts
 * a displayed intent tagged with the unique_id extra, and logs and reports a show. onDestroy
 * mirrors this with a dismissed broadcast and a close report. onResume rebuilds a MoreBridge with
 * MoreModule and reloads the page. getMoreData refills the static moreAds list and onAppClick
 * indexes into it, so a click position always refers to the list from the most recent getMoreData
 * call.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.AdSlotConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.module.MoreModule;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.AdSerializer;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.Md5;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseWebActivity {
    /**
     * Static, replaced on each getMoreData call; entries keep the same order as the JSON "list",
     * which is what onAppClick positions rely on.
     */
    public static List<SelfAdData> moreAds;
    private Activity hostActivity;
    private String uniqueId;

    public MoreActivity() {
        super();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // super loads any url extra first; the morewall page load below then replaces it.
        super.onCreate(activity, savedInstanceState);
        hostActivity = activity;
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
        }

        // Kept apart from the logging block so a failed page load or broadcast still lets the show
        // be logged and reported.
        try {
            webView.loadUrl(pageUrl("morewall.htm"));
            String pkgName = AppContext.context.getPackageName();
            // Action is package name + ".more.displayed:" + unique_id, e.g. package com.app and id
            // 7 give com.app.more.displayed:7; a missing extra concatenates as "null".
            Intent intent = new Intent(pkgName + ".more.displayed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "show");
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.morePlacement, null, AdReporter.SHOW, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void onResume() {
        // BridgeManager.getInstance() is shared with OfferActivity, which clears it for its
        // OfferBridge, so the MoreBridge is rebuilt on each resume before the page is reloaded
        // against it.
        BridgeManager.getInstance().clear();
        BridgeManager.getInstance().createBridge("MoreBridge").register(MoreModule.class);
        webView.reload();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Skipped when the host is null or already finishing, so repeated close calls finish it only
     * once.
     */
    public void closeActivity() {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Same action pattern as onCreate with ".more.dismissed:" and the same unique_id.
        try {
            String pkgName = AppContext.context.getPackageName();
            Intent intent = new Intent(pkgName + ".more.dismissed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "close");
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.morePlacement, null, AdReporter.CLOSE, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unlike OfferActivity, this wall never consumes the back press.
        return true;
    }

    private String pageUrl(String page) {
        return "file:///" + AdBoostSettings.templateDir + File.separator + page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns {moreTitle, installTitle, moreTipFree, list}, each list entry being AdSerializer's
     * JSON of an ad plus an icon URL. A JSONException on one entry's icon still adds that entry;
     * one anywhere else stops filling and returns whatever was already put.
     */
    public JSONObject getMoreData() {
        moreAds = SelfAdManager.getAvailableAds(AdPlacement.morePlacement);
        String moreTitle = hostActivity.getString(R.string.dordevo_more_classic_apps);
        // A fresh coin flip on every call, so the button label can change with each reload.
        String installTitle = new Random().nextInt(2) == 0 ? hostActivity.getString(R.string.dordevo_play_now)
                : hostActivity.getString(R.string.dordevo_start_now);
        String moreTipFree  = hostActivity.getString(R.string.dordevo_offer_tip_free);
        JSONObject json = new JSONObject();

        // A non-empty title in the "more" slot config overrides the string resource.
        AdSlotConfig config = AdBoostConfig.getInstance().getSlotConfig("more");
        if(config != null && !TextUtils.isEmpty(config.title)){
            moreTitle = config.title;
        }

        try {
            json.putOpt("moreTitle", moreTitle);
            json.putOpt("installTitle", installTitle);
            json.putOpt("moreTipFree", moreTipFree);
            JSONArray array = new JSONArray();
            for (SelfAdData ad : moreAds) {
                JSONObject adJson = new JSONObject(AdSerializer.toJson(ad));
                try {
                    // Icon order: cached file under cacheDir named by md5 of the URL's last path
                    // segment, else the remote URL, else the bundled placeholder; e.g.
                    // .../img/a.png hashes "a.png", and a URL with no '/' hashes the whole string.
                    if (ImageLoader.getInstance().isCached(ad.iconurl)) {
                        String name = ad.iconurl.substring(ad.iconurl.lastIndexOf("/") == -1 ? 0 : ad.iconurl.lastIndexOf("/") + 1);
                        adJson.putOpt("icon", "file://"+ SdkConfig.cacheDir + Md5.md5(name));
                    } else if (!TextUtils.isEmpty(ad.iconurl)) {
                        adJson.putOpt("icon", ad.iconurl);
                    } else {
                        adJson.putOpt("icon", "file:///android_res/drawable/dordevo_placeholder.png");
                    }
                } catch (JSONException e) {
                    Logger2.logError(e);
                }
                array.put(adJson);
            }
            json.putOpt("list", array);
        } catch (JSONException e) {
            Logger2.logError(e);
        }
        return json;
    }

    public void onAppClick(int position) {
        // Returns quietly for a null list or a position past its end.
        if (moreAds == null || moreAds.size() <= position) {
            return;
        }
        SelfAdData ad = moreAds.get(position);
        // Copies icon into res before handing the ad to openAd, the same step OfferActivity takes
        // for each task it opens.
        ad.res = ad.icon;
        AdBoostUtil.openAd(hostActivity, ad, AdPlacement.morePlacement);
        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "click==>" + ad.pkgname);
            if (AdBoostSettings.reportEnabled) {
                // getPlacement() here returns morePlacement, matching the show and close reports.
                AdReporter.report(getPlacement(), null, AdReporter.CLICK, ad);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public String getPlacement() {
        return AdPlacement.morePlacement;
    }
}
