/*
 * Shows an offer detail page. onCreate reads uniqueId and taskType from the launching intent,
 * loads taskdetail.htm from the template directory into the WebView, registers DetailModule under
 * the "OfferBridge" bridge and broadcasts offer.displayed. getOfferData builds the JSON describing
 * the offer; when no offer is set, it first picks a follow offer for taskType and keeps it.
 * markTaskStarted stamps the start time, opens the ad and reports a task start. onDestroy
 * broadcasts offer.dismissed and logs and reports the close, and each broadcast action ends with
 * uniqueId.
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
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.module.DetailModule;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.Md5;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseWebActivity {
    /**
     * Static, so every instance shares the value from the most recently created page. It becomes 0
     * when the intent lacks the extra, and is left unchanged when there is no activity or intent.
     */
    public static int taskType;
    /**
     * onDestroy reads pkgname from this field. If it is still null there, the resulting
     * NullPointerException is caught and logged, and no close event or report is sent.
     */
    public SelfAdData adData;
    private Activity hostActivity;
    private String uniqueId;

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        this.hostActivity = activity;
        // Without an activity or intent, uniqueId stays null, and the broadcast actions then end
        // in ":null".
        if (activity != null && activity.getIntent() != null) {
            this.uniqueId = activity.getIntent().getStringExtra("unique_id");
            taskType = activity.getIntent().getIntExtra("ad_task_type", 0);
        }
        try {
            // The page load and the bridge setup share one try, so a failure in either skips the
            // offer.displayed broadcast.
            this.webView.loadUrl(buildFileUrl("taskdetail.htm"));
            BridgeManager.getInstance().clear();
            BridgeManager.getInstance().createBridge("OfferBridge").register(DetailModule.class);
            if (activity != null) {
                // This broadcast uses the activity's package name, while onDestroy's dismissed
                // broadcast uses AppContext.context's package name.
                activity.sendBroadcast(new Intent(activity.getPackageName() + ".offer.displayed:" + this.uniqueId));
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Resume, pause and stop, like state saving and activity results below, do nothing for this
     * page.
     */
    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onResume() {
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onPause() {
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onStop() {
    }

    /**
     * The isFinishing check skips any call made after the activity has already started finishing.
     */
    public void finishActivity() {
        if (this.hostActivity != null && !this.hostActivity.isFinishing()) {
            this.hostActivity.finish();
        }
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onDestroy() {
        try {
            // The broadcast and the close report have separate try blocks. A failed broadcast, for
            // example with a null AppContext.context, still lets the close be logged and reported.
            String packageName = AppContext.context.getPackageName();
            AppContext.context.sendBroadcast(new Intent(packageName + ".offer.dismissed:" + this.uniqueId));
        } catch (Exception e) {
            Logger2.logException(e);
        }
        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "close==>" + this.adData.pkgname);
            // reportEnabled gates only the report; the close log event above is written either
            // way.
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.offerPlacement, null, AdReporter.CLOSE, this.adData);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public boolean onBackPressed() {
        return true;
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    private String buildFileUrl(String page) {
        return "file:///" + AdBoostSettings.templateDir + File.separator + page;
    }

    public JSONObject getOfferData() {
        JSONObject json = new JSONObject();
        // The picked offer is stored, so markTaskStarted and onDestroy use the same offer. If no
        // offer is picked, the empty JSON object is returned.
        if (this.adData == null) {
            SelfAdData followOffer = SelfAdManager.pickFollowOffer(taskType);
            if (followOffer != null) {
                this.adData = followOffer;
            }
        }
        if (this.adData != null) {
            try {
                // Copies icon into res before the offer is shown and reported; markTaskStarted
                // does the same.
                this.adData.res = this.adData.icon;
                String tipEarn = this.hostActivity.getString(R.string.dordevo_offer_tip_earn);
                String nextText = this.hostActivity.getString(R.string.dordevo_offer_next);
                json.putOpt("showTaskTitle", 1);
                if (AdBoostSettings.showCoins) {
                    // Coins are scaled by ratio, and the int cast truncates any fraction: 150 ×
                    // 0.75 = 112.5 gives "… 112". The currency name goes in offerCoins; with coins
                    // hidden, both keys get the "next" text and an empty string.
                    json.putOpt("offerTipEarn", tipEarn + " " + ((int) (this.adData.coins * AdBoostSettings.ratio)));
                    json.putOpt("offerCoins", AdBoostSettings.currencyName);
                } else {
                    json.putOpt("offerTipEarn", nextText);
                    json.putOpt("offerCoins", "");
                }
                if (ImageLoader.getInstance().isCached(this.adData.iconurl)) {
                    String iconUrl = this.adData.iconurl;
                    // When the URL has no "/", lastIndexOf returns -1 and the whole URL is used as
                    // the file name.
                    String fileName = iconUrl.substring(iconUrl.lastIndexOf("/") == -1 ? 0 : this.adData.iconurl.lastIndexOf("/") + 1);
                    json.putOpt("icon", "file://" + SdkConfig.cacheDir + Md5.md5(fileName));
                } else if (!TextUtils.isEmpty(this.adData.iconurl)) {
                    json.putOpt("icon", this.adData.iconurl);
                } else {
                    json.putOpt("icon", "file:///android_res/drawable/dordevo_placeholder.png");
                }
                // Each text field prefers its offer_-prefixed value and falls back to the plain
                // value when that one is null or empty.
                if (!TextUtils.isEmpty(this.adData.offer_ldesc)) {
                    json.putOpt("ldesc", this.adData.offer_ldesc);
                } else {
                    json.putOpt("ldesc", this.adData.ldesc);
                }
                if (!TextUtils.isEmpty(this.adData.offer_sdesc)) {
                    json.putOpt("sdesc", this.adData.offer_sdesc);
                } else {
                    json.putOpt("sdesc", this.adData.sdesc);
                }
                if (!TextUtils.isEmpty(this.adData.offer_title)) {
                    json.putOpt("title", this.adData.offer_title);
                } else {
                    json.putOpt("title", this.adData.title);
                }
                // The show log and report have their own try, so a reporting failure still returns
                // the filled JSON. A JSONException above stops the remaining puts, and the fields
                // added so far are returned.
                try {
                    Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.offerPlacement, null, "show==>" + this.adData.pkgname);
                    if (AdBoostSettings.reportEnabled) {
                        AdReporter.report(AdPlacement.offerPlacement, null, AdReporter.SHOW, this.adData);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return json;
    }

    public void markTaskStarted() {
        // Does nothing without adData; taskStartTime is set before the ad is opened.
        if (this.adData != null) {
            this.adData.res = this.adData.icon;
            this.adData.taskStartTime = System.currentTimeMillis();
            AdBoostUtil.openAd(this.hostActivity, this.adData, AdPlacement.offerPlacement);
            // openAd sits outside this try, so if it throws, no TASK_START report is sent.
            try {
                if (AdBoostSettings.reportEnabled) {
                    // getPlacement() is offerPlacement, the same placement passed to openAd.
                    AdReporter.report(getPlacement(), null, AdReporter.TASK_START, this.adData);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    @Override // com.dordevo.adx.sdk.adboost.web.BaseWebActivity
    public String getPlacement() {
        return AdPlacement.offerPlacement;
    }
}
