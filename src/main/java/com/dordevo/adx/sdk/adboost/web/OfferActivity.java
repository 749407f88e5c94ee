/*
 * Shows the offer wall and its per-task detail page in one WebView. onCreate reads the unique_id
 * and ad_task_type extras, loads offerwall.htm, registers an OfferBridge with OfferModule and
 * broadcasts a displayed intent; onDestroy broadcasts dismissed and reports the close. The static
 * fields carry state between calls: getOfferData fills offerList, openTaskDetail or onOfferClick
 * pick currentTask from it, getTaskDetailData describes that task and sets needsReload, and back
 * or reloadOffer clears it and returns to the list. So openTaskDetail has to run before the detail
 * page's data is requested, or it gets an empty object.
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
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.module.OfferModule;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.AdSerializer;
import com.dordevo.adx.sdk.rule.AppUtils;
import com.dordevo.adx.sdk.rule.DeviceInfo;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.Md5;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferActivity extends BaseWebActivity {

    /**
     * Replaced by every getOfferData call; onOfferClick and openTaskDetail index into it, so
     * positions refer to the last list sent to the page.
     */
    public static List<SelfAdData> offerList;
    /**
     * The offer last chosen by onOfferClick or openTaskDetail; getTaskDetailData and
     * openCurrentOffer read it and do nothing while it is null.
     */
    public static SelfAdData currentTask;
    /**
     * True while the task detail page is showing: set by getTaskDetailData, cleared by onCreate,
     * onBackPressed and reloadOffer.
     */
    public static boolean needsReload;
    /**
     * Set in onCreate from ad_task_type, 0 when the extra is absent; if the Activity has no intent
     * the previous static value stays. getOfferData passes it to SelfAdManager.getOffersByType.
     */
    public static int taskType = 0;
    private Activity hostActivity;
    private String uniqueId;

    private static String pageUrl(String page) {
        return "file:///" + AdBoostSettings.templateDir + File.separator + page;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        hostActivity = activity;
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
            // Read before the page loads, so the first getOfferData already uses this activity's
            // type.
            taskType = intent.getIntExtra("ad_task_type", 0);
        }

        try {
            // Reset because the static flag can still be true from an earlier showing left on the
            // detail page.
            needsReload = false;
            webView.loadUrl(pageUrl("offerwall.htm"));
            // clear() also removes any other bridge, such as MoreActivity's MoreBridge, before
            // OfferBridge is registered.
            BridgeManager.getInstance().clear();
            BridgeManager.getInstance().createBridge("OfferBridge").register(OfferModule.class);
            String pkgName = AppContext.context.getPackageName();
            // E.g. package com.app and id 7 give com.app.offer.displayed:7; onDestroy sends the
            // matching ".offer.dismissed:" action.
            Intent intent = new Intent(pkgName + ".offer.displayed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "show");
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.offerPlacement, null, AdReporter.SHOW, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the bridge and reloads whichever page is current, list or detail; needsReload
        // keeps its value across the reload.
        BridgeManager.getInstance().clear();
        BridgeManager.getInstance().createBridge("OfferBridge").register(OfferModule.class);
        webView.reload();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    public void closeActivity() {
        // Skipped when the host is null or already finishing, so repeated close calls finish it
        // only once.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            String pkgName = AppContext.context.getPackageName();
            Intent intent = new Intent(pkgName + ".offer.dismissed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "close");
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.offerPlacement, null, AdReporter.CLOSE, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    // While a task detail page is shown, back returns to the offer list instead of closing.
    @Override
    public boolean onBackPressed() {
        if (needsReload) {
            needsReload = false;
            webView.loadUrl(pageUrl("offerwall.htm"));
            // Returning false marks the press as consumed; the next back, with needsReload now
            // cleared, returns true.
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Refreshes offerList for taskType and returns page text, device fields, the app key, the
     * install and follow template ids from AdBoostConfig, and the offer list. A JSONException on
     * one entry's icon or coins still adds that entry; one elsewhere stops filling and returns
     * what was already put.
     */
    public JSONObject getOfferData() {
        offerList = SelfAdManager.getOffersByType(taskType);
        String offerTip = hostActivity.getString(R.string.dordevo_offer_tip);
        String offerTipFreeStr = hostActivity.getString(R.string.dordevo_offer_tip_free);
        String offerTipEarnStr = hostActivity.getString(R.string.dordevo_offer_tip_earn);
        String offerTipCompleteStr = hostActivity.getString(R.string.dordevo_offer_complete_action);
        String offerTipTitleStr = hostActivity.getString(R.string.dordevo_offer_tip_title);
        String startText = hostActivity.getString(R.string.dordevo_offer_start);
        int installNum = AdBoostConfig.getInstance().getTemplateId("install");
        int followNum = AdBoostConfig.getInstance().getTemplateId("follow");
        JSONObject json = new JSONObject();
        try {
            // offerTipTitle is sent only when coins are hidden, while offerCoins always carries
            // the currency name.
            if(!AdBoostSettings.showCoins){
                json.putOpt("offerTipTitle", offerTipTitleStr);
            }
            json.putOpt("offerCoins", AdBoostSettings.currencyName);
            json.putOpt("offerTip", offerTip);
            json.putOpt("offerTipFree", offerTipFreeStr);
            json.putOpt("offerTipEarn", offerTipEarnStr);
            json.putOpt("offerTipComplete", offerTipCompleteStr);
            json.putOpt("model", DeviceInfo.getModel());
            // E.g. OS version 13 gives "Android 13".
            json.putOpt("osv", "Android "+ DeviceInfo.getOsVersion());
            json.putOpt("lang", SdkConfig.language);
            json.putOpt("reg", AppUtils.getCountryCode());
            json.putOpt("dpi", DeviceInfo.getDpi(AppContext.context));
            json.putOpt("host", SdkConfig.appKey);
            json.putOpt("utype", SdkConfig.countryName);
            json.putOpt("template_install", installNum);
            json.putOpt("template_follow", followNum);
            JSONArray array = new JSONArray();
            for (SelfAdData ad : offerList) {
                JSONObject adJson = new JSONObject(AdSerializer.toJson(ad));
                try {
                    // Same icon order as MoreActivity: cached copy named by md5 of the last path
                    // segment, else the remote URL, else the bundled placeholder.
                    if (ImageLoader.getInstance().isCached(ad.iconurl)) {
                        String name = ad.iconurl.substring(ad.iconurl.lastIndexOf("/") == -1 ? 0 : ad.iconurl.lastIndexOf("/") + 1);
                        adJson.putOpt("icon", "file:///" + SdkConfig.cacheDir + Md5.md5(name));
                    } else if (!TextUtils.isEmpty(ad.iconurl)) {
                        adJson.putOpt("icon", ad.iconurl);
                    } else {
                        adJson.putOpt("icon", "file:///android_res/drawable/dordevo_placeholder.png");
                    }
                    // With coins shown, the raw amount and the ratio are sent separately, whereas
                    // getTaskDetailData sends their product; with coins hidden, "coins" carries
                    // the start label instead of a number.
                    if(AdBoostSettings.showCoins){
                        adJson.putOpt("coins", ad.coins);
                        adJson.putOpt("exchange", AdBoostSettings.ratio);
                    }else{
                        adJson.putOpt("coins", startText);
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

    public void onOfferClick(int position) {
        // Returns quietly for a null list or a position past its end.
        if (offerList == null || offerList.size() <= position) {
            return;
        }
        currentTask = offerList.get(position);
        currentTask.res = currentTask.icon;
        openCurrentOffer();
    }

    /**
     * Opens currentTask without choosing it, so the detail page can open the task picked by
     * openTaskDetail. Any exception from openAd also skips the click log and report.
     */
    public void openCurrentOffer() {
        if(currentTask != null){
            currentTask.res = currentTask.icon;
            try {
                AdBoostUtil.openAd(hostActivity, currentTask, AdPlacement.offerPlacement);
                Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "click==>" + currentTask.pkgname);
                if (AdBoostSettings.reportEnabled) {
                    AdReporter.report(getPlacement(), null, AdReporter.CLICK, currentTask);
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
    }

    /**
     * Only selects the task and loads the detail page; no click is reported here, and
     * getTaskDetailData later reports a show for this task.
     */
    public void openTaskDetail(int position) {
        if (offerList == null || offerList.size() <= position) {
            return;
        }
        currentTask = offerList.get(position);
        webView.loadUrl(pageUrl("taskdetail.htm"));
    }

    /**
     * The same return to the list as the back handler, without needing a back press.
     */
    public void reloadOffer() {
        needsReload = false;
        webView.loadUrl(pageUrl("offerwall.htm"));
    }

    /**
     * Returns {} when no task is selected; otherwise icon, title, short and long descriptions,
     * earn text and currency for currentTask.
     */
    public JSONObject getTaskDetailData () {
        JSONObject json = new JSONObject();
        if (currentTask != null) {
            try {
                // Set before any put, so back returns to the list even if building the JSON fails
                // partway.
                needsReload = true;
                currentTask.res = currentTask.icon;
                String offerTipEarnStr = hostActivity.getString(R.string.dordevo_offer_tip_earn);
                String offerTipNextStr = hostActivity.getString(R.string.dordevo_offer_next);

                int showTaskTitle = 0;

                json.putOpt("showTaskTitle", showTaskTitle);

                if(AdBoostSettings.showCoins){
                    // E.g. coins 50 and ratio 2 append " 100" to the earn text; the int cast drops
                    // any fractional part of the product.
                    json.putOpt("offerTipEarn", offerTipEarnStr + " " + (int)(currentTask.coins * AdBoostSettings.ratio));
                    json.putOpt("offerCoins", AdBoostSettings.currencyName);
                }else{
                    json.putOpt("offerTipEarn", offerTipNextStr);
                    json.putOpt("offerCoins", "");
                }

                // Same icon order as getOfferData: cached copy, then remote URL, then placeholder.
                if (ImageLoader.getInstance().isCached(currentTask.iconurl)) {
                    String name = currentTask.iconurl.substring(currentTask.iconurl.lastIndexOf("/") == -1 ? 0 : currentTask.iconurl.lastIndexOf("/") + 1);
                    json.putOpt("icon", "file://"+ SdkConfig.cacheDir + Md5.md5(name));
                } else if (!TextUtils.isEmpty(currentTask.iconurl)) {
                    json.putOpt("icon", currentTask.iconurl);
                } else {
                    json.putOpt("icon", "file:///android_res/drawable/dordevo_placeholder.png");
                }

                // Offer-specific fields win; an empty or null offer_ value falls back to the ad's
                // general field, likewise for sdesc and title below.
                if(!TextUtils.isEmpty(currentTask.offer_ldesc)){
                    json.putOpt("ldesc", currentTask.offer_ldesc);
                }else{
                    json.putOpt("ldesc", currentTask.ldesc);
                }

                if(!TextUtils.isEmpty(currentTask.offer_sdesc)){
                    json.putOpt("sdesc", currentTask.offer_sdesc);
                }else{
                    json.putOpt("sdesc", currentTask.sdesc);
                }

                if(!TextUtils.isEmpty(currentTask.offer_title)){
                    json.putOpt("title", currentTask.offer_title);
                }else{
                    json.putOpt("title", currentTask.title);
                }
                try {
                    // Each detail data request logs and reports a show for this task, separate
                    // from the wall's own show in onCreate.
                    Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "show==>" + currentTask.pkgname);
                    if (AdBoostSettings.reportEnabled) {
                        AdReporter.report(AdPlacement.offerPlacement, null, AdReporter.SHOW, currentTask);
                    }
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            } catch (JSONException e) {
                Logger2.logError(e);
            }
        }
        return json;
    }

    @Override
    public String getPlacement() {
        // Overrides the null base value so openCurrentOffer's click reports carry the offer
        // placement.
        return AdPlacement.offerPlacement;
    }
}
