/*
 * Static entry point for analytics: one-time setup, activity lifecycle forwarding, and recording
 * of game, ad, task and self-promotion events. initData runs setup once under mHasInitedModule,
 * and the option setters call it first when needed before setting their flag on AnalyticsManager.
 * Event methods replace blank fields with "0" or "", turn ad type and event names into numeric
 * codes through ADTYPE and ADEVENT, and hand a key-value map to EventTracker under a fixed event
 * name. Ad and self events also go to sendAdEventToAdjust, which looks up a per-event token loaded
 * by TokenLoader. trackEvent passes its errors to the caller, while the other track methods catch
 * and log them.
 */
package com.dordevo.adx.sdk.data;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordevo.adx.sdk.data.analysis.AnalyticsManager;
import com.dordevo.adx.sdk.data.analysis.PurchaseCallBack;
import com.dordevo.adx.sdk.data.analysis.platform.AdjustTracker;
import com.dordevo.adx.sdk.data.device.PurchaseInfo;
import com.dordevo.adx.sdk.data.statistics.EventTracker;
import com.dordevo.adx.sdk.data.statistics.SessionTracker;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.data.utils.LaunchFlags;
import com.dordevo.adx.sdk.data.utils.TokenLoader;
import com.dordevo.adx.sdk.data.utils.YiException;
import com.dordevo.adx.sdk.data.utils.enricher.EventEnricher;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataAgent {

    /**
     * Ad type names to the codes sent as _adtype, e.g. banner becomes "2"; filled once in the
     * static block and only read afterwards, with unlisted names sent as "0" by the callers.
     */
    private static final Map<String, String> ADTYPE = new HashMap();
    /**
     * Event names to the codes sent as _etype, e.g. click becomes "2"; unlisted names are sent as
     * "0".
     */
    private static final Map<String, String> ADEVENT = new HashMap();

    static {
        ADTYPE.put("icon", "1");
        ADTYPE.put("banner", "2");
        ADTYPE.put("interstitial", "3");
        ADTYPE.put("native", "4");
        ADTYPE.put("video", "5");
        ADTYPE.put("offer", "6");
        ADTYPE.put("more", "7");
        ADTYPE.put("push", "8");
        ADTYPE.put("selfnative", "9");
        ADTYPE.put("gift", "10");
        ADTYPE.put("interstitial_video", "100");

        ADEVENT.put("show", "1");
        ADEVENT.put("click", "2");
        ADEVENT.put("install", "3");
        ADEVENT.put("close", "4");
        ADEVENT.put("init", "5");
        ADEVENT.put("load", "6");
        ADEVENT.put("fetched", "7");
        ADEVENT.put("failed", "8");
        ADEVENT.put("close_in", "100");
        ADEVENT.put("click_in", "101");
    }

    /**
     * Set before the setup steps run, so a repeated call returns without redoing setup even if an
     * earlier step threw partway.
     */
    protected static boolean mHasInitedModule = false;
    /**
     * Kept apart from mHasInitedModule so AnalyticsManager.init runs once however many activities
     * call onCreate.
     */
    private static boolean mAnalyticsInit = false;

    public static void initInApplication(Application application) {
        AppContext.init(application);
    }

    /**
     * Steps run in this order: AppContext first, then EventEnricher and SDK detection, TokenLoader
     * only when adjustEnabled is true after detectSdks, and the launch report last.
     */
    public static void initData(Context context) {

        if (!mHasInitedModule) {
            mHasInitedModule = true;
            AppContext.init(context);
            EventEnricher.init();
            AnalyticsManager.detectSdks();
            if (AnalyticsManager.adjustEnabled) {
                new TokenLoader(context).load();
            }
            initStatisticsModule();
        }
    }

    /**
     * Each option setter runs initData first when it has not run yet, so it works whether or not
     * the host called initData itself.
     */
    public static void initUmAnalytics(Context context, int scenarioType) {
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setUmengScenarioType(scenarioType);
    }

    public static void initFbAnalySwitch(Context context, boolean enabled) {
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setFacebookFlag(enabled);
    }

    public static void initGaAnalySwitch(Context context, boolean enabled) {
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setGameAnalyticsFlag(enabled);
    }

    //================================= 以下是直接调用第三方=====================================

    /**
     * 填入Activity 调用 onCreate=====常规的
     */
    public static void onCreate(Context context) {
        if (!mAnalyticsInit) {
            mAnalyticsInit = true;
            AnalyticsManager.init(context);
        }
    }

    /**
     * 填入Activity 调用 onResume
     */
    public static void onResume(Context context) {
        AnalyticsManager.onResume(context);
    }

    /**
     * 填入Activity 调用 onPause
     */
    public static void onPause(Context context) {
        AnalyticsManager.onPause(context);
    }

    /**
     * Stops the SessionTracker after AnalyticsManager's exit handling.
     */
    public static void onExit(Context context) {
        AnalyticsManager.onExit(context);
        SessionTracker.getInstance().stop();
    }

    //================================= 以上是直接调用第三方=====================================

    private static void initStatisticsModule() {
        SessionTracker.getInstance().reportLaunch();
        EventTracker.reportCachedEvents();
        Logger2.info("Statistics Module Inited");
    }

    /**
     * 游戏自定义事件
     *
     * @param token 事件的 token, 不能为空
     * @param infos 事件的 key-value 信息对, 最多 10 个
     */
    public static void trackEvent(@NonNull String token, @Nullable ConcurrentHashMap<String, String> infos){
        // Nothing is checked or sent when LaunchFlags disables game. Any failure is rethrown
        // unchanged through rethrow, so a YiException reaches the caller although the method
        // declares no exceptions.
        Logger2.trace("trackEvent");
        try {
            if(!LaunchFlags.isDisabled("game")){
                if(TextUtils.isEmpty(token)){
                    throw new YiException("Error! The token can't be empty.");
                }
                // The limit counts keys, so 11 entries fail even for a token with no rule of its
                // own.
                if (infos != null && infos.size() > 10) {
                    throw new YiException("Error! The infos.size can't be greater than 10.");
                }
                // user_level must carry only _user_level as an integer string: {"_user_level":"7"}
                // passes, while "7a" fails the parse and is reported as a format error.
                if(token.equals("user_level")){
                    if(infos==null || infos.size() !=1 || !infos.containsKey("_user_level")){
                        throw new YiException("Error! The user_level missing params.");
                    }else{
                        if(TextUtils.isEmpty(infos.get("_user_level"))){
                            throw new YiException("Error! The user_level has params is empty.");
                        }else{
                            try{
                                Integer.parseInt(infos.get("_user_level"));
                            }catch (NumberFormatException e) {
                                throw new YiException("Error! The user_level has params is format error.");
                            }
                        }
                    }
                }

                if(token.equals("level_info")){
                    // level_info needs exactly _level and _state, both integer strings, with
                    // _state from 0 to 3; {"_level":"3","_state":"4"} is rejected with _state: 4
                    // in the message.
                    if(infos==null
                            || infos.size() != 2
                            || !infos.containsKey("_level")
                            || !infos.containsKey("_state")
                        ){
                        throw new YiException("Error! The level_info missing params.");
                    }else{
                        if(TextUtils.isEmpty(infos.get("_level"))
                                || TextUtils.isEmpty(infos.get("_state"))){
                            throw new YiException("Error! The level_info has params is empty.");
                        }else{
                            try{
                                Integer.parseInt(infos.get("_level")) ;
                                if(infos.containsKey("_state")){
                                    int _state = Integer.valueOf(infos.get("_state")) ;
                                    if(_state<0 || _state>3){
                                        throw new YiException("Error! The _state of level_info is error. \n_state: "+_state);
                                    }
                                }
                            }catch (NumberFormatException e) {
                                throw new YiException("Error! The level_info has params is format error.");
                            }
                        }
                    }
                }

                if(token.equals("pay_info")){
                    // pay_info needs exactly these five non-empty keys; _price must parse as a
                    // float and _state must be 1 to 3, so a _state of 0, accepted for level_info,
                    // fails here.
                    if(infos==null
                            || infos.size() != 5
                            || !infos.containsKey("_product_id")
                            || !infos.containsKey("_transaction_id")
                            || !infos.containsKey("_price")
                            || !infos.containsKey("_currency")
                            || !infos.containsKey("_state")
                        ){
                        throw new YiException("Error! The pay_info missing params.");
                    }else{
                        if(TextUtils.isEmpty(infos.get("_product_id"))
                                || TextUtils.isEmpty(infos.get("_transaction_id"))
                                || TextUtils.isEmpty(infos.get("_price"))
                                || TextUtils.isEmpty(infos.get("_currency"))
                                || TextUtils.isEmpty(infos.get("_state"))){
                            throw new YiException("Error! The pay_info has params is empty.");
                        }else{
                            try{
                                Float.valueOf(infos.get("_price")).floatValue() ;
                                if(infos.containsKey("_state")){
                                    int _state = Integer.valueOf(infos.get("_state")) ;
                                    if(_state<1 || _state>3){
                                        throw new YiException("Error! The _state of pay_info is error. \n_state: "+_state);
                                    }
                                }
                            }catch (NumberFormatException e) {
                                throw new YiException("Error! The pay_info has params is format error.");
                            }
                        }
                    }
                }

                // Reached only after every check passes; infos may still be null for tokens
                // without a rule.
                EventTracker.trackEvent(token, infos);
            }
        } catch (Throwable e) {
            // rethrow never returns; the throw only satisfies the compiler.
            throw rethrow(e);
        }
    }

    /**
     * <p> 广告事件(请务必执行该方法) </p>
     *
     * @param adtype     广告类型
     * @param eventType  事件类型
     * @param adid       广告id
     * @param page       广告位
     * @param platform   平台id
     * @param layer      广告层级
     */
    public static void trackAdEvent(String adtype, String eventType, String adid, String page, String platform , String layer) {
        Logger2.trace("trackAdEvent");
        try {
            // Normalised before the token send so both destinations get the same page; blank or
            // "null" in any case becomes "0".
            if (TextUtils.isEmpty(page) || page.toLowerCase().equals("null")) {
                page = "0";
            }

            // Runs even when the ad flag is disabled, and receives the raw type and event names,
            // not their codes.
            sendAdEventToAdjust(adtype, eventType, page, platform); //发Adejust的事件过去

            if(!LaunchFlags.isDisabled("ad")){
                if (TextUtils.isEmpty(adid) || adid.toLowerCase().equals("null")) {
                    adid = "0";
                }

                if (TextUtils.isEmpty(layer) || layer.toLowerCase().equals("null")) {
                    layer = "0";
                }

                ConcurrentHashMap<String, String> infos = new ConcurrentHashMap();
                // ConcurrentHashMap rejects null values, so a null platform throws here and the
                // event is only logged as an error.
                infos.put("_platform", platform);
                infos.put("_page", page);
                infos.put("_adid", adid);
                infos.put("_layer",layer);

                // For adtype banner and eventType click this yields _adtype "2" and _etype "2".
                if (ADTYPE.containsKey(adtype)) {
                    infos.put("_adtype", ADTYPE.get(adtype));
                } else {
                    infos.put("_adtype", "0");
                }

                if (ADEVENT.containsKey(eventType)) {
                    infos.put("_etype", ADEVENT.get(eventType));
                } else {
                    infos.put("_etype", "0");
                }

                Logger2.info("Statistics adEvent => _platform: " + infos.get("_platform")
                                + ";  _adtype: " + infos.get("_adtype")
                                + ";  _etype: " + infos.get("_etype")
                );

                // Sent under the fixed name ad_info.
                EventTracker.trackEvent("ad_info", infos);
            }


        } catch (Exception e) {
            Logger2.error("Statistics trackAdEvent error");
        }
    }

    /**
     * <p> 任务事件  </p>
     *
     * @param taskenter     任务入口
     * @param taskevent     任务事件
     * @param taskpage      任务位
     * @param taskid        任务id
     * @param taskTargetId  任务目标id
     * @param tasktype      任务状态 接取
     */
    public static void trackTaskEvent(String taskenter, String taskevent, String taskpage, String taskid, String taskTargetId ,String tasktype , String adPubid) {
        Logger2.trace("trackTaskEvent");
        if(!LaunchFlags.isDisabled("task")){
            try {
                // Blank fields become "0" except taskid, which is put as given, and adPubid, where
                // only null becomes ""; a null taskid makes its put throw, so the event is logged
                // and dropped.
                if (TextUtils.isEmpty(taskevent)) {
                    taskevent = "0";
                }
                if (TextUtils.isEmpty(taskenter)) {
                    taskenter = "0";
                }

                if (TextUtils.isEmpty(taskpage)) {
                    taskpage = "0";
                }

                if (TextUtils.isEmpty(taskTargetId)) {
                    taskTargetId = "0";
                }

                if (TextUtils.isEmpty(tasktype)) {
                    tasktype = "0";
                }

                if (adPubid==null) {
                    adPubid = "";
                }

                ConcurrentHashMap<String, String> infos = new ConcurrentHashMap();
                infos.put("_task_enter", taskenter);
                infos.put("_task_event", taskevent);
                infos.put("_task_page", taskpage);
                infos.put("_task_target_id", taskTargetId);
                infos.put("_task_type", tasktype);
                infos.put("_taskid", taskid);
                infos.put("_ad_pubid", adPubid);

                Logger2.info("Statistics taskEvent => _task_enter: " + infos.get("_task_enter")
                                + ";  _task_event: " + infos.get("_task_event")
                );

                // Sent under the fixed name task_info.
                EventTracker.trackEvent("task_info", infos);

            } catch (Exception e) {
                Logger2.error("Statistics trackTaskEvent error");
            }
        }

    }

    /**
     * <p> 自闭环事件(展示/点击/安装/自动安装/网络不可用无法展示)  </p>
     *
     * @param adtype     广告类型
     * @param picUrl     图片地址
     * @param etype      事件类型
     * @param page       广告位
     * @param pkgName    安装包名称
     */
    public static void trackSelfEvent(String adtype, String picUrl, String etype, String page, String pkgName, String adPubid , String platform) {
        Logger2.trace("trackSelfEvent");
        try {
            // Unlike trackAdEvent, only a blank page becomes "0"; the literal string "null" is
            // kept.
            if (TextUtils.isEmpty(page)) {
                page = "0";
            }

            // platform goes only into the token key; the self-event map does not carry it.
            sendAdEventToAdjust(adtype, etype, page, platform); //发Adjust的事件过去

            if(!LaunchFlags.isDisabled("boost")){
                if (picUrl==null) {
                    picUrl = "";
                }
                if (pkgName == null) {
                    pkgName = "";
                }
                ConcurrentHashMap<String, String> infos = new ConcurrentHashMap();
                if (ADTYPE.containsKey(adtype)) {
                    infos.put("_adtype", ADTYPE.get(adtype));
                } else {
                    infos.put("_adtype", "0");
                }

                infos.put("_pic", picUrl);
                infos.put("_page",page);
                infos.put("_pkgname",pkgName);

                if (ADEVENT.containsKey(etype)) {
                    infos.put("_etype", ADEVENT.get(etype));
                } else {
                    infos.put("_etype", "0");
                }
                // A blank adPubid, null included, is stored as an empty string.
                if (TextUtils.isEmpty(adPubid)) {
                    adPubid = "";
                }
                infos.put("_ad_pubid", adPubid);

                Logger2.info("Statistics selfEvent => _adtype: " + infos.get("_adtype")
                                + ";  _etype: " + infos.get("_etype")
                );

                // Sent under the fixed name adb_info.
                EventTracker.trackEvent("adb_info", infos);
            }

        } catch (Exception e) {
            Logger2.error("Statistics trackSelfEvent error");
        }
    }



    /**
     * Delegates directly to AnalyticsManager with the same callback.
     */
    public static void verifyPurchase(PurchaseInfo purchaseInfo, PurchaseCallBack purchaseCallBack) {
        AnalyticsManager.verifyPurchase(purchaseInfo, purchaseCallBack);
    }

    /**
     * Builds the key page_adtype_platform_etype from the raw names, e.g. page 0, banner, p1 and
     * click give 0_banner_p1_click, and calls AdjustTracker only when that key has a token.
     * Missing tokens or a disabled tracker are only logged, and exceptions are caught so the
     * caller's own event still proceeds.
     */
    private static void sendAdEventToAdjust(String adtype, String etype, String page, String platform) {
        try {

            if (AnalyticsManager.adjustEnabled && TokenLoader.tokens != null && !TokenLoader.tokens.isEmpty()) {
                String event_key = page + "_" + adtype + "_" + platform + "_" + etype;
                Logger2.info("sendAdEventToAdjust event key = " + event_key);

                if (TokenLoader.tokens.containsKey(event_key) ) {
                    AdjustTracker.trackEvent(TokenLoader.tokens.get(event_key));
                } else {
                    Logger2.info("Statistics sendAdEventToAdjust event token not find with event_key==>" + event_key);
                }

            }else{
                Logger2.info("Statistics sendAdEventToAdjust error, tokens assets map no set ");
            }

        } catch (Exception e) {
            Logger2.error("Statistics sendAdEventToAdjust error");
        }
    }

    // 抛出受检异常而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
