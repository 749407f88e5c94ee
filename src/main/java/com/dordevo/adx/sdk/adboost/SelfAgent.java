/*
 * A static entry point the host app calls for self-promoted features: activity lifecycle, offers
 * and tasks, the "more" wall, push, native ad data, icons and the exit dialog. Most has and get
 * methods first pass their placement through adCtrl, which weighs the network flag, ad blocking,
 * page rules and AdBoostConfig, and they return false or null when it blocks. Offer display picks
 * TaskAgent or OfferAd by SdkConfig.sdkVersionCode. The first onCreate runs hookActivity once to
 * record the start time, restore the push preference, note a launch from a push and initialize
 * AdFilter.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.filter.AdFilter;
import com.dordevo.adx.sdk.adboost.b.IconClickListener;
import com.dordevo.adx.sdk.adboost.b.SimpleAdCallback;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.NativeAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.RewardListener;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.task.TaskAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfAgent {
            
    /**
     * Makes hookActivity run once per process, on the first onCreate; later activities only reach
     * IconManager.
     */
    private static boolean isInit;

    public static void onCreate(Activity activity) {
        if (!isInit) {
            isInit = true;
            hookActivity(activity);
        }
        IconManager.onCreate(activity);
    }
    
    public static void onResume(Activity activity) {
        // Each resume flushes pending task rewards with no listener, then lets TaskAgent react to
        // the resumed activity.
        AdFilter.executeReward(null);
        TaskAgent.selfOnResume(activity);
    }
    
    public static void onPause(Activity activity) {
    }
    
    public static void onDestroy(Activity activity) {
        IconManager.onDestroy(activity);
    }
    
    private static void hookActivity(Activity activity) {
        
        // The start time is stored in epoch milliseconds, unlike update_data_time, which PushAd
        // compares against seconds.
        AppContext.KeyValueStore.put("last_app_start_time", System.currentTimeMillis());
        
        int state = AppContext.KeyValueStore.getInt("app_push_enable");
        // setPushEnable stores 1 for on and 2 for off. Any value of 0 or below leaves the current
        // pushEnabled as it is.
        if (state > 0) {
            AdBoostSettings.pushEnabled = state == 1;    
        }
        
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Records whether this launch came from a tapped push through the push_intent_click
            // extra, which defaults to false when absent.
            AdBoostSettings.openedFromPush = intent.getBooleanExtra("push_intent_click", false);
            Logger2.debug("from notify = " + AdBoostSettings.openedFromPush);
        }

        AdFilter.init();
        
        try {
            // Builds a sibling class name from this package by replacing the adboost segment:
            // com.dordevo.adx.sdk.adboost becomes com.dordevo.adx.sdk.data.DataAgent. Reporting is
            // switched on only if that class exists.
            String className = SelfAgent.class.getPackage().getName().replace("adboost", "data.DataAgent");
            if(ConfigReader.classExists(className)) {
                AdBoostSettings.reportEnabled = true;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
  }
    
    public static void initData(Context context) {
        // The config is parsed from the cached last_app_data first, so settings are available
        // before LastAppDataLoader runs.
        AdBoostConfig.parse(AppContext.KeyValueStore.getString("last_app_data"));
        new LastAppDataLoader().onCall();
    }
    
    public static RewardListener activeListener;
    
    public static void setTaskActivedListener(RewardListener listener) {
        // The same listener is kept here and handed to TaskAgent, so both hold the latest one.
        activeListener = listener;
        TaskAgent.taskActiveListener = listener;
    }
    
    /**
     * Offer Show
     */
    public static void showOffer(int tab, String showtoast) {
        try {
            // Checks with newuser true, which in the TaskAgent path passes a null tag instead of
            // "popwindow".
            if (hasOffer(tab, true)) {
                // sdkVersionCode 1 routes to TaskAgent screens on GdprManager.activity; any other
                // value uses OfferAd.
                if (SdkConfig.sdkVersionCode == 1) {
                    Logger2.debug("show taskList");
                    TaskAgent.showTaskList(GdprManager.activity, tab, showtoast);
                } else {
                    OfferAd.getInstance().show(tab);
                }
            } else {
                Logger2.debug("task !hasOffer");
            }
        } catch (Exception e) {
            Logger2.error("showOffer error", e);
        }
    }
    
    /**
     * Show Offer detail
     */
    public static void showOfferTask() {
        showOfferTask(0);
    }
    
    public static void showOfferTask(int tab) {
        showOfferTask(tab, null);
    }
    
    public static void showOfferTask(int tab, String ext) {
        try {
            // newuser is false here, so in the TaskAgent path hasData receives the "popwindow"
            // tag.
            if (hasOffer(tab, false)) {
                if (SdkConfig.sdkVersionCode == 1) {
                    TaskAgent.showTaskByDialog(GdprManager.activity, tab, ext);
                } else {
                    OfferAd.getInstance().showTask(tab);
                }
            }
        } catch (Exception e) {
            Logger2.error("showOffer error", e);
        }
    }
    
    public static void showOfferTask(int tab, String toast, String rewardToast) {
        try {
            if (hasOffer(tab, false)) {
                if (SdkConfig.sdkVersionCode == 1) {
                    TaskAgent.showTaskByDialog(GdprManager.activity, tab, toast, rewardToast);
                } else {
                    OfferAd.getInstance().showTask(tab);
                }
            }
        } catch (Exception e) {
            Logger2.error("showOffer error", e);
        }
    }
    
    /**
     * Has Offer Show
     */
    public static boolean hasOffer() {
        return hasOffer(0);
    }
    
    public static boolean hasOffer(int tab) {
        // adCtrl returning true means the offer placement is blocked, so no offer is reported.
        if (adCtrl(AdPlacement.offerPlacement, null)) {
            return false;
        }
        if (SdkConfig.sdkVersionCode == 1)
            return TaskAgent.hasData(tab, false, "popwindow");
        else
            return OfferAd.getInstance().hasOffer(tab);
    }
    
    public static boolean hasOffer(int tab, boolean newuser) {
        if (adCtrl(AdPlacement.offerPlacement, null)) {
            return false;
        }
        // newuser true passes a null tag and false passes "popwindow"; e.g. hasOffer(2, false)
        // calls TaskAgent.hasData(2, false, "popwindow").
        if (SdkConfig.sdkVersionCode == 1)
            return TaskAgent.hasData(tab, newuser, !newuser ? "popwindow" : null);
        else
            return OfferAd.getInstance().hasOffer(tab);
    }
    
    public static boolean hasOffer(int tab, boolean newuser, String toast) {
        if (adCtrl(AdPlacement.offerPlacement, null)) {
            return false;
        }
        // This overload passes the caller's toast string straight through as the TaskAgent tag.
        if (SdkConfig.sdkVersionCode == 1)
            return TaskAgent.hasData(tab, newuser, toast);
        else
            return OfferAd.getInstance().hasOffer(tab);
    }
    
    /**
     * Show More
     */
    public static void showMore() {
        try {
            // hasMore does not go through adCtrl, so the "more" wall is not subject to page rules
            // or the network flag here.
            if (hasMore())
                MoreAd.getInstance().show();
        } catch (Exception e) {
            Logger2.error("showMore error", e);
        }
    }
    
    
    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }
    
    /**
     * Show push
     */
    public static void showPush(Context context) {
        try {
            if (hasPush())
                PushAd.showOptPush(context);
        } catch (Exception e) {
            Logger2.error("showPush error", e);
        }
    }
    
    public static boolean hasPush() {
        
        // Push availability needs both adCtrl to allow the push placement and SelfAdManager to
        // hold a self ad for it.
        if (adCtrl(AdPlacement.pushPlacement, null)) {
            return false;
        }
        else 
            return SelfAdManager.hasSelfAd(AdPlacement.pushPlacement);
    }
    
    public static boolean hasFollowTask() {
        // Follow tasks are gated by the offer placement's controls, not by a placement of their
        // own.
        if( adCtrl(AdPlacement.offerPlacement, null) ){
            return false;
        }else{
            return SelfAdManager.hasFollowTask();
        }
    }
    
    public static boolean hasTask(String feature) {
        if (adCtrl(AdPlacement.offerPlacement, null)) {
            return false;
        }
        else return SelfAdManager.hasFollowTaskForFeature(feature);
    }
    
    public static void clickTask(String feature, int coins) {
        // Clicking a task is not gated by adCtrl; it goes straight to SelfAdManager with the
        // feature and coin amount.
        SelfAdManager.clickFollowTaskForFeature(feature, coins);
    }
    
    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }
    
    /**
     * Get Native Ad Data
     */
    public static NativeAdData getNativeAdData(String page) {
        // Returns null when blocked. Otherwise it builds a new NativeAdData from whatever
        // pickSelfAd returned.
        if (adCtrl(AdPlacement.nativePlacement, page)) {
            return null;
        }
        
        SelfAdData selfAdData = SelfAdManager.pickSelfAd(AdPlacement.nativePlacement);
        NativeAdData nativeAd = new NativeAdData();
        nativeAd.setSelfAdData(selfAdData, AdPlacement.nativePlacement);
        return nativeAd;
    }
    
    public static List<NativeAdData> getSelfNativeAdData(String feature, int maxCount) {
        // A blocked placement gives null, while an empty selection gives an empty list, so callers
        // must handle both.
        if (adCtrl(AdPlacement.selfNativePlacement, null)) {
            return null;
        }
        // maxCount is passed through to SelfAdManager, and each selected ad becomes one
        // NativeAdData in the same order.
        List<SelfAdData> selected = SelfAdManager.takeAds(feature, maxCount); 
        List<NativeAdData> nativeAds = new ArrayList<>();
        if (selected != null) {
            for(SelfAdData selfAdData : selected) {  
                NativeAdData nativeAd = new NativeAdData();
                nativeAd.setSelfAdData(selfAdData, AdPlacement.selfNativePlacement);
                nativeAds.add(nativeAd);
            }
        }
        
        return nativeAds;
    }
        
    /**
     * Returns true to block. Checks run in order. With SdkConfig.enabled false it returns false at
     * once, so the offline state never blocks. Then come ad blocking, the page rules for this
     * placement and page, and finally AdBoostConfig.canShow, whose refusal is also logged as an ad
     * event.
     */
    public static boolean adCtrl(String placement, String page) {
        if (!SdkConfig.enabled) {
            Logger2.debug(placement + " page="+page+" net connection is disabled");
            return false;
        } else if (AppContext.isAdBlocked()) {
            return true;
        } else if (RuleMatcher.isPageCtrl(placement, page, null)) {
            return true;
        } else if (!AdBoostConfig.getInstance().canShow(placement, null)) {
            Logger2.logAdEvent(AdPlacement.adboostPlacement, placement, null, "can't show self Ad");
            return true;
        } else {
            return false;
        }
    }
    
    public static void setOfferNotShowCoins() {
        AdBoostSettings.showCoins = false;
    }
    
    /**
     * get coin currency
     * @return
     */
    public static float getCoinCurrency() {
        return AdBoostSettings.ratio;
    }
    
    public static void setCoinCurrency(float ratio) {
        AdBoostSettings.ratio = ratio;
    }
    
    public static void setPushEnable(boolean enabled) {
        AdBoostSettings.pushEnabled = enabled;
        // Stored as 1 or 2 rather than as a boolean, so hookActivity can tell a saved choice from
        // no saved value.
        AppContext.KeyValueStore.put("app_push_enable", Integer.valueOf(enabled ? 1 : 2));
    }
    
    public static void setCoinUnit(String currencyName) {
        AdBoostSettings.currencyName = currencyName;
    }
    
    public static String getOnlineParam(String param) {
        return AdBoostConfig.getInstance().getOnlineParam(param);
    }
    
    public static boolean getCheckCtrl() {
    	// The no-argument form checks the "check_ctrl" key.
    	return getCheckCtrl("check_ctrl");
    }
    
    public static boolean getCheckCtrl(String param) {
    	return RuleMatcher.isCtrlEnabled(param);
    }
    
    public static boolean getCheckResult() {
    	return RuleMatcher.anyPassesRules();
    }

    /**
     * 执行已激活的任务激励回调，并将事件传回调用方
     * @param listener 任务激励接口
     */
    public static void exeActiveTaskReward(RewardListener listener) {
        AdFilter.executeReward(listener);
    }
    
    /**
     * 执行已激活的任务激励回调
     */
    public static void exeActiveTaskReward() {
        AdFilter.executeReward(null);
    }
    
    public static void hideIcon(Activity activity) {
        // Posted with runOnUiThread, so the icon is hidden on the activity's main thread whatever
        // thread calls this.
        activity.runOnUiThread(new IconHider());
    }
    
    public static void showIcon(Activity activity, int left, int top, int width,
            int height, IconClickListener iconClickListener) {
        try {
            // hasIcon is checked on the calling thread before the shower is posted. Any exception
            // is logged, not thrown.
            if (hasIcon()) {
                activity.runOnUiThread(new IconShower(activity, left, top, width, height,
                        iconClickListener));
            }
        } catch (Exception e) {
            Logger2.error("showIcon error", e);
        }
    }
    
    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }
    
    public static void iconClick() {
        try {
            IconAdView.adClick();
        } catch (Exception e) {
            Logger2.error("iconClick error", e);
        }
    }
    
    /**
     * Show Exit Dialog
     */
    public static void showExit(Activity activity, SimpleAdCallback listener) {
        Logger2.debug("hasShowExit=" + InterstitialAgent.hasShowExit);
        // The dialog is posted only while InterstitialAgent.hasShowExit is false, and this method
        // does not set the flag itself.
        if (!InterstitialAgent.hasShowExit) {
            activity.runOnUiThread(new ExitDialogShower(activity, listener));
        }
    }
    
}
