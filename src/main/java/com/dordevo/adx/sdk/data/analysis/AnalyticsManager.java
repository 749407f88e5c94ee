/*
 * Dispatches analytics work from the app to whichever tracking libraries are on the classpath.
 * detectSdks probes for each library's entry class and sets the static enabled flags. Every other
 * method here, the setters included, acts only for libraries whose flag is true, so detectSdks
 * must run first. init then starts the detected trackers, with Umeng held back behind GDPR
 * listeners when the EU status is 1. onResume, onPause and onExit forward lifecycle events, and
 * verifyPurchase hands purchases to PurchaseVerifier when the Adjust purchase library is present.
 */
package com.dordevo.adx.sdk.data.analysis;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dordevo.adx.sdk.data.device.PurchaseInfo;
import com.dordevo.adx.sdk.data.analysis.platform.AdjustTracker;
import com.dordevo.adx.sdk.data.analysis.platform.FacebookTracker;
import com.dordevo.adx.sdk.data.analysis.platform.GameAnalyticsTracker;
import com.dordevo.adx.sdk.data.analysis.platform.UmengTracker;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;

// 数据统计管理器，把所有的数据统一交给这边分发到各统计SDK
public class AnalyticsManager {
    /**
     * 判断需要统计的SDK
     */
    public static boolean adjustEnabled = false;
    protected static boolean adjustPurchaseEnabled = false;
    protected static boolean umengEnabled = false;
    protected static boolean facebookEnabled = false;
    protected static boolean gameAnalyticsEnabled = false;

    /**
     * Set once initUmeng has run with Umeng present, even when startup was deferred, so repeated
     * init calls neither start Umeng again nor register duplicate GDPR listeners.
     */
    private static boolean initialized = false;

    /**
     * 判断当前有哪些需要统计的SDK
     */
    public static void detectSdks() {
        adjustEnabled = isSdkPresent("adjust");
        adjustPurchaseEnabled = isSdkPresent("adjust_purchase");
        umengEnabled = isSdkPresent("umeng");
        facebookEnabled = isSdkPresent("facebook_analytics");
        gameAnalyticsEnabled = isSdkPresent("game_analytics");
    }
    /**
     * 设置Umeng场景类型
     */
    public static void setUmengScenarioType(int scenarioType) {
        if (umengEnabled) {
            UmengTracker.scenarioType = scenarioType;
        }
    }

    /**
     * 设置facebook统计开关
     * @param enabled
     */
    public static void setFacebookFlag(boolean enabled) {
        if (facebookEnabled) {
            FacebookTracker.enabled = enabled;
        }
    }

    /**
     * 设置Game Analytics统计开关
     * @param enabled
     */
    public static void setGameAnalyticsFlag(boolean enabled) {
        if (gameAnalyticsEnabled) {
            GameAnalyticsTracker.enabled = enabled;
        }
    }

    /**
     * 初始化已检测到的统计SDK
     * @param context
     */
    public static void init(Context context) {
        initUmeng(context);

        // Adjust is initialised with the application-wide AppContext.context, not with the context
        // passed in.
        if (adjustEnabled) {
            AdjustTracker.init(AppContext.context);
        }
        if (adjustPurchaseEnabled) {
            PurchaseVerifier.init();
        }
        if (gameAnalyticsEnabled) {
            // GameAnalytics needs an Activity; when the caller passes a non-Activity context, the
            // activity held by GdprManager is used instead.
            if (context instanceof Activity) {
                GameAnalyticsTracker.init((Activity) context);
            } else {
                GameAnalyticsTracker.init(GdprManager.activity);
            }
        }
    }

    /**
     * 初始化Umeng，如果需要进行GDPR的话，则等回调后再初始化
     * @param context
     */
    private static void initUmeng(Context context) {
        if (umengEnabled && !initialized) {//分析是否是欧盟的地区
            // With EU status 1 Umeng is not started here; either listener below starts it later,
            // the status listener on a 0 result and the consent listener on agree.
            if (GdprManager.getEuStatus() == 1) {
                //如果是则等用户结果回调，回调中会走到UmengTracker.init当中去
                GdprManager.setEuListener(new AnalysisStartListener(context));
                GdprManager.addConsentListener(new UmengConsentListener(context));//告诉是否同意协议，同意则会同样走UmengTracker.init
            } else {
                UmengTracker.init(context);
            }
            initialized = true;
        }
    }

    /**
     * 回到前台时进行统计
     * @param context
     */
    public static void onResume(Context context) {
        if (umengEnabled) {
            UmengTracker.onResume(context);
        }
        if (facebookEnabled) {
            FacebookTracker.onResume(context);
        }
        // Adjust resume and pause are forwarded by hand only on API levels below 14; the same
        // check guards onPause.
        if (adjustEnabled && Build.VERSION.SDK_INT < 14) {
            AdjustTracker.onResume();
        }
    }

    /**
     * 当退出到后台的时候同样进行一些数据的统计
     * @param context
     */    public static void onPause(Context context) {
        if (umengEnabled) {
            UmengTracker.onPause(context);
        }
        if (facebookEnabled) {
            FacebookTracker.onPause(context);
        }
        if (adjustEnabled && Build.VERSION.SDK_INT < 14) {
            AdjustTracker.onPause();
        }
    }
    /**
     * 退出当前APP时进行统计
     * @param context
     */
    public static void onExit(Context context) {
        if (umengEnabled) {
            UmengTracker.onExit(context);
        }
    }

    /**
     * 购买阶段验证当前订单是否有效,并提交数据到平台
     */
    public static void verifyPurchase(PurchaseInfo purchaseInfo, PurchaseCallBack callBack) {
        // Without the Adjust purchase library the purchase is dropped and the callback is never
        // invoked.
        if (adjustPurchaseEnabled) {
            PurchaseVerifier.verifyPurchase(purchaseInfo, callBack);
        }
    }

    private static boolean isSdkPresent(String key) {
        if ("umeng".equals(key)) {
            // Presence is detected by loading a known entry class of each library; a key not
            // listed here yields false.
            return hasClass("com.umeng.analytics.game.UMGameAgent");
        }
        if ("facebook_analytics".equals(key)) {
            return hasClass("com.facebook.appevents.AppEventsLogger");
        }
        if ("adjust".equals(key)) {
            return hasClass("com.adjust.sdk.Adjust");
        }
        if ("adjust_purchase".equals(key)) {
            return hasClass("com.adjust.sdk.purchase.AdjustPurchase");
        }
        if ("game_analytics".equals(key)) {
            return hasClass("com.gameanalytics.sdk.GameAnalytics");
        }
        return false;
    }

    private static boolean hasClass(String className) {
        boolean hasClass = false;
        try {
            // Class.forName also runs the class's static initialisers; only ClassNotFoundException
            // is caught, so other loading errors reach the caller.
            Class.forName(className);
            hasClass = true;
        } catch (ClassNotFoundException ignored) {
        }
        return hasClass;
    }
}
