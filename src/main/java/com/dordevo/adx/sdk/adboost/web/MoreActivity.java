package com.dordevo.adx.sdk.adboost.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdConfig2;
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
    public static List<SelfAdData> moreAds;
    private Activity activity2;
    private String uniqueId;

    public MoreActivity() {
        super();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        activity2 = activity;
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
        }

        try {
            webView.loadUrl(pageUrl("morewall.htm"));
            String pkgName = AppContext.context.getPackageName();
            Intent intent = new Intent(pkgName + ".more.displayed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "show");
            if (AdConfig2.debugMode) {
                AdReporter.report(AdPlacement.morePlacement, null, AdReporter.SHOW, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void onResume() {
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

    public void closeActivity() {
        if (activity2 != null && !activity2.isFinishing()) {
            activity2.finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            String pkgName = AppContext.context.getPackageName();
            Intent intent = new Intent(pkgName + ".more.dismissed:" + uniqueId);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError(e);
        }

        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "close");
            if (AdConfig2.debugMode) {
                AdReporter.report(AdPlacement.morePlacement, null, AdReporter.CLOSE, null);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private String pageUrl(String page) {
        return "file:///" + AdConfig2.appId + File.separator + page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public JSONObject getMoreData() {
        moreAds = SelfAdManager.getAvailableAds(AdPlacement.morePlacement);
        String moreTitle = activity2.getString(R.string.dordevo_more_classic_apps);
        String installTitle = new Random().nextInt(2) == 0 ? activity2.getString(R.string.dordevo_play_now)
                : activity2.getString(R.string.dordevo_start_now);
        String moreTipFree  = activity2.getString(R.string.dordevo_offer_tip_free);
        JSONObject json = new JSONObject();

        AdSlotConfig config = AdBoostConfig.getInstance().getSlotConfig("more");
        if(config != null && !TextUtils.isEmpty(config.title)){
            moreTitle = config.title;
        }

        try {
            json.putOpt("moreTitle", moreTitle);
            json.putOpt("installTitle", installTitle);
            json.putOpt("moreTipFree", moreTipFree);
            JSONArray array = new JSONArray();
            for (SelfAdData d : moreAds) {
                JSONObject obj = new JSONObject(AdSerializer.toJson(d));
                try {
                    if (ImageLoader.getInstance().isCached(d.iconurl)) {
                        String name = d.iconurl.substring(d.iconurl.lastIndexOf("/") == -1 ? 0 : d.iconurl.lastIndexOf("/") + 1);
                        obj.putOpt("icon", "file://"+ SdkConfig.cacheDir + Md5.md5(name));
                    } else if (!TextUtils.isEmpty(d.iconurl)) {
                        obj.putOpt("icon", d.iconurl);
                    } else {
                        obj.putOpt("icon", "file:///android_res/drawable/dordevo_placeholder.png");
                    }
                } catch (JSONException e) {
                    Logger2.logError(e);
                }
                array.put(obj);
            }
            json.putOpt("list", array);
        } catch (JSONException e) {
            Logger2.logError(e);
        }
        return json;
    }

    public void onAppClick(int pos) {
        if (moreAds == null || moreAds.size() <= pos) {
            return;
        }
        SelfAdData data = moreAds.get(pos);
        data.res = data.icon;
        AdBoostUtil.openAd(activity2, data, AdPlacement.morePlacement);
        try {
            Logger2.logEvent(AdPlacement.adboostPlacement, AdPlacement.morePlacement, null, "click==>" + data.pkgname);
            if (AdConfig2.debugMode) {
                AdReporter.report(getPlacement(), null, AdReporter.CLICK, data);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public String getPlacement() {
        return AdPlacement.morePlacement.toString();
    }
}
