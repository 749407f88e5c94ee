/*
 * Static entry point that host activities call for lifecycle events and that apps call to show or
 * query interstitial, video, native and banner ads. onCreate prepares AdSize and the banner and
 * native managers. init loads ad models, runs the debug adapter checks and caches ads. onResume
 * and onPause start and stop a ResumeHelper whose SwitchInCallback sets the shared canSwitchIn
 * flag, which onResume uses up to show a "switchin" interstitial. Show calls check readiness first
 * and return quietly when nothing is loaded; banner and native view work is posted to the
 * activity's UI thread as small Runnable tasks. The static setters write configuration straight
 * into AdConfig and SdkConfig.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdapterChecker;
import com.dordevo.adx.sdk.ads.a.vungle.VungleAdapterRegistry;
import com.dordevo.adx.sdk.ads.common.AdConfig;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.manager.BannerAd;
import com.dordevo.adx.sdk.ads.manager.GiftManager;
import com.dordevo.adx.sdk.ads.manager.InterstitialManager;
import com.dordevo.adx.sdk.ads.manager.NativeAds;
import com.dordevo.adx.sdk.ads.manager.VideoAds;
import com.dordevo.adx.sdk.ads.model.AdModelLoader;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;

import java.util.List;

public final class AdsAgent {

   /**
    * Shared holder whose listener field setAdListener replaces; the field is final, so the holder
    * object itself stays the same for the process.
    */
   public static final AdListenerHolder listenerHolder = new AdListenerHolder();
     /**
      * Package-private so SwitchInCallback can set it; onCreate and the switch-in branch of
      * onResume reset it to false, so each arming allows at most one automatic switch-in attempt.
      */
     static boolean canSwitchIn;
    private static ResumeHelper resumeHelper;
    /**
     * Static, so once set by the first "home" request it stays true for the process, even across
     * activity re-creation.
     */
    public static boolean homeShown = false;

    public static void onCreate(Activity activity)
    {
        try {
            AdSize.init(activity);
            // A freshly created activity starts disarmed: no switch-in interstitial until
            // SwitchInCallback sets the flag again.
            canSwitchIn = false;
            BannerAd.onCreate(activity);
            NativeAds.onCreate(activity);
        } catch (Exception e) {
            Logger2.logError("AdsAgent onCreate error==>", e);
        }
    }

    public static void init(Context context) {
        try {
            // The steps run in order (models, adapter checks, ad caching); an exception in one
            // step skips the later steps and is only logged.
            AdModelLoader.load();
            checkAdapterVersions();
            AdNetworkManager.cacheAds();

        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    private static void checkAdapterVersions() {
        // Runs only in debug mode, and each adapter is handled only when AdapterChecker reports it
        // available; nvungle is registered instead of version-checked, and admob compares a
        // version read through ConfigReader.
        if (AdConfig.debugMode) {
            if (AdapterChecker.isAvailable("facebook"))
                AdSource.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "4.28.0", "facebook");
            if (AdapterChecker.isAvailable("unity"))
                AdSource.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "2.0.8", "unity");
            if (AdapterChecker.isAvailable("nvungle"))
                VungleAdapterRegistry.register();
            if (AdapterChecker.isAvailable("admob"))
                AdSource.checkVersion(String.valueOf(ConfigReader.getVersion("com.google.android.gms.version")), "11400000", "admob");
        }
    }

    public static void setDebugMode(boolean debug) {
        AdConfig.debugMode = debug;
    }

    public static void onResume(Activity activity) {
        try {
            AdNetworkManager.onResume(activity);
            // A new helper is created on every resume and replaces the previous reference; onPause
            // stops whichever one is current.
            resumeHelper = new ResumeHelper(activity);
            resumeHelper.setListener(new SwitchInCallback());
            resumeHelper.start();

            // With no fineAdBoost the result counts as not ready; with one present, switch-in goes
            // ahead only while it reports isEnabled false.
            boolean notReady = AdNetworkManager.fineAdBoost != null ? !AdNetworkManager.fineAdBoost.isEnabled() : true;
            if ((notReady) && (AdConfig.autoSwitchIn)
                    && (canSwitchIn)) {

                // Cleared before the rule check, so a switch-in that is blocked by the rule or
                // finds no loaded interstitial still uses up the arming.
                canSwitchIn = false;
                boolean blocked = RuleMatcher.isPageCtrl("interstitial", "switchin", null);
                if (!blocked) {
                    Logger2.log("AdsAgent", "onResume", null,
                            "interstitial", "switchin", "interstitial page==>switch action==>show");
                    // Goes through showInterstitialPage, so nothing shows unless an interstitial
                    // is loaded for the "switchin" page.
                    showInterstitialPage("switchin", 0);
                }

            }
        } catch (Exception e) {
            Logger2.logError("AdsAgent onResume error==>", e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            AdNetworkManager.onPause(activity);


            if (resumeHelper != null) {
                // Clears the listener before stopping, so this helper stops being wired to
                // SwitchInCallback; the next onResume builds a fresh one.
                resumeHelper.setListener(null);
                resumeHelper.stop();
            }
        } catch (Exception e) {
            Logger2.logError("AdsAgent onPause error==>", e);
        }
    }

    public static void onDestroy(Activity activity) {
        try {
            AdNetworkManager.onDestroy(activity);


            BannerAd.onDestroy(activity);
            NativeAds.onDestroy(activity);
        } catch (Exception e) {
            Logger2.logError("AdsAgent onDestroy error!", e);
        }
    }

    public static void showInterstitial(String pageName) {
        try {
            // Only a gift is shown here: without a gift for the page the method returns, and with
            // one GiftManager consumes it.
            boolean ready = checkInterstitial(pageName);
            if (!ready) {
                return;
            }
            GiftManager.getInstance().consumeGift(pageName);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showInterstitial error! with adListener", e);
        }
    }

    public static boolean checkInterstitial(String pageName) {
        // Without a gift, this also queries the interstitial state and calls checkVideo, which
        // starts a video preload when none is ready; the return value reflects the gift alone.
        boolean hasGift = GiftManager.hasGift(pageName);
        if (!hasGift) {
            isInterstitialLoaded(pageName);
            checkVideo(pageName);
        }
        return hasGift;
    }

    /**
     * 首页设定为只显示一次（每个启动的生命周期，如果closeapp后重新打开视为新的生命周期，以此类推。在activity资源释放后，该标识确保重建后不再显示。
     */
    public static void showInterstitialPage(String pageName, int type) {
        // Example: the first "home" call sets homeShown even when no interstitial is loaded and
        // nothing appears, and every later "home" call returns at this point.
        if ("home".equals(pageName)) {
            if (homeShown) {
                return;
            }else{
                homeShown = true;
            }
        }
        try {
            // Pages other than "home" may show every time an interstitial is loaded for them.
            boolean isLoaded = isInterstitialLoaded(pageName);
            if (!isLoaded) {
                return;
            }

            InterstitialManager.getInstance().showInterstitialByType(pageName, type);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showInterstitial error! with adListener", e);
        }
    }


    /**
     * isgap, startpos and type go unchanged to showInterstitialWithGap, and only when an
     * interstitial is loaded for the page.
     */
    public static void showInterstitialPageWithFlags(
            boolean isgap, int startpos, String pageName, int type) {
        try {
            boolean isLoaded = isInterstitialLoaded(pageName);
            if (!isLoaded) {
                return;
            }
            InterstitialManager.getInstance().showInterstitialWithGap(isgap, startpos, pageName, type);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showInterstitial error! with adListener", e);
        }
    }

    public static boolean isInterstitialLoaded(String pageName) {
        return InterstitialManager.getInstance().hasInterstitial(pageName);
    }


    public static void showVideo(String pageName) {
        try {
            // A miss is not wasted: checkVideo starts a video preload, so a later showVideo call
            // can find one ready.
            boolean has = checkVideo(pageName);
            if (!has) {
                return;
            }
            VideoAds.getInstance().show(pageName);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showVideo error! with adListener", e);
        }
    }

    public static boolean checkVideo(String pageName) {
        boolean has = VideoAds.getInstance().isReady(pageName);
        if (!has) {
            AdNetworkManager.preloadAd("video");
        }
        return has;
    }

    public static void showNative(Activity activity, int leftMargin, int topMargin, int rightMargin, int bottomMargin, String pageName) {

        try {
            // Readiness is checked on the caller's thread, and only the display is posted to the
            // UI thread; the catch below covers the check and the posting, not the later run of
            // the task.
            boolean isLoaded = isNativeReady(pageName);
            if (!isLoaded) {
                return;
            }

            activity.runOnUiThread(new ShowNativeTask( activity, leftMargin, topMargin, rightMargin, bottomMargin, pageName));
        } catch (Exception e) {
            Logger2.logError("AdsAgent showNative error", e);
        }
    }

    public static void attachNative(ViewGroup adContainer, int layoutId, String pageName) {
        NativeAds.attach(adContainer, layoutId, pageName);
    }

    public static boolean isAdReady(int adType, String pageName) {
        // Type 1 means native and type 2 means banner; any other value returns false.
        if (adType == 1) {
            return isNativeReady(pageName);
        }
        if (adType == 2) {
            return isBannerReady(pageName);
        }
        return false;
    }

    public static boolean isNativeReady(String pageName) {
        return NativeAds.getInstance().isReady(pageName);
    }

    public static boolean isBannerReady(String pageName) {
        return BannerAd.getInstance().isReady();
    }

    /**
     * These hide and show methods only post a task to the UI thread and return; each banner,
     * interstitial and native hide task catches and logs its own exceptions.
     */
    public static void hideNative(Activity activity) {
        activity.runOnUiThread(new HideNativeTask());
    }

    public static void hideInterstitial(Activity activity) {
        activity.runOnUiThread(new HideInterstitialTask());
    }

    public static void showBottomBanner(Activity activity) {
        activity.runOnUiThread(new ShowBottomBannerTask(activity));
    }

    public static void showBanner(Activity activity, int gravity) {
        activity.runOnUiThread(new ShowBannerTask( activity, gravity));
    }

    public static void hideBanner(Activity activity) {
        activity.runOnUiThread(new HideBannerTask( activity));
    }

    /**
     * True when the SDK is disabled or ads are blocked. Otherwise the page-control rule for
     * this placement and type decides.
     */
    public static boolean isAllowed(String placementId, String type) {
        if (!SdkConfig.enabled) {
            return true;
        }
        boolean blocked = AppContext.isAdBlocked();
        if (blocked) {
            return true;
        }
        return RuleMatcher.isPageCtrl(placementId, type, null);
    }

    /**
     * The setters from here down store their argument without validation in static fields of
     * AdConfig, SdkConfig or listenerHolder, or pass it to Logger2.
     */
    public static void setAdCountLimit(int limit) {
        AdConfig.adCountLimit = limit;
    }

    public static void setChannelCode(String code) {
        SdkConfig.channelCode = code;
    }

    public static void setSecretKey(String key) {
        AdConfig.secretKey = key;
    }

    /**
     * Stored in SdkConfig.level, not AdConfig.
     */
    public static void setPluginMode(int status) {
        SdkConfig.level = status;
    }

    public static void setAutoSwitchIn(boolean autoSwitchIn) {
        AdConfig.autoSwitchIn = autoSwitchIn;
    }

    public static void setRetryCount(int count) {
        SdkConfig.retryCount = count;
    }

    public static void setCacheEnabled(boolean enabled) {
        AdConfig.cacheEnabled = enabled;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setPublisherId(String publisherId) {
        AdConfig.publisherId = publisherId;
    }

    public static void setRefreshInterval(int interval) {
        AdConfig.refreshInterval = interval;
    }

    public static void setLogEnabled(boolean logEnabled) {
        Logger2.setLogEnabled(logEnabled);
    }

    public static void setAdListener(AdListener2 listener) {
        listenerHolder.listener = listener;
    }

    public static void setAutoCache(boolean autoCache) {
        AdConfig.autoCache = autoCache;
    }

    public static List<CustomAdData> getNativeAds(int count) {
           return CustomAdData.getNativeData(null, count);
      }
    public static List<CustomAdData> getNativeAdsFor(String placementKey, int count) {
           return CustomAdData.getNativeData(placementKey, count);
      }
}
