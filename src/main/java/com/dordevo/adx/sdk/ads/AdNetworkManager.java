/*
 * Keeps one map per ad type (interstitial, banner, native, video), each from a network name to
 * that network's singleton adapter, and fills them in the static initializer from AdapterChecker
 * availability and AdSettings.limitedMode. The host's activity lifecycle is passed to every
 * registered adapter, and onResume and initSdkForAd also start network SDKs that AdStrategy lists.
 * hasInterstitial, hasBanner, hasNative and hasVideo walk AdStrategy's sorted list for a type and
 * placement and match its names against the maps. Except for banners, readiness goes through
 * isAdEffective, which ages an ad from the loadTime that AdListenerHolder.onAdLoadSucceeded
 * stamps. When nothing is ready they post a preload to GdprManager.handler, and the interstitial,
 * banner and native checks may then fall back to the fineadboost adapter.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.dordevo.adx.sdk.ads.admob.AdMobBannerAd;
import com.dordevo.adx.sdk.ads.admob.AdMobInterstitialAd;
import com.dordevo.adx.sdk.ads.admob.AdMobNativeAd;
import com.dordevo.adx.sdk.ads.admob.AdMobNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.admob.AdMobNativeBannerAd;
import com.dordevo.adx.sdk.ads.adapter.admob.AdMobNativeInterstitialAd;
import com.dordevo.adx.sdk.ads.admob.AdMobVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.adxmi.AdxmiInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.adxmi.AdxmiNativeInterstitialAd;
import com.dordevo.adx.sdk.ads.adxmi.AdxmiNativeManager;
import com.dordevo.adx.sdk.ads.adapter.adxmi.AdxmiSdkInitializer;
import com.dordevo.adx.sdk.ads.adxmi.NativeBannerAd;
import com.dordevo.adx.sdk.ads.adxmi.VideoAdHolder;
import com.dordevo.adx.sdk.ads.adapter.applovin.AppLovinBannerAd;
import com.dordevo.adx.sdk.ads.adapter.applovin.AppLovinInterstitialAd;
import com.dordevo.adx.sdk.ads.applovin.AppLovinNativeAdapter;
import com.dordevo.adx.sdk.ads.applovin.AppLovinNativeInterstitialAdapter;
import com.dordevo.adx.sdk.ads.applovin.AppLovinRewardedVideoManager;
import com.dordevo.adx.sdk.ads.applovin.AppLovinSdkInitializer;
import com.dordevo.adx.sdk.ads.adapter.AdapterChecker;
import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyBannerAd;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyInitializer;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.adcolony.AdColonyVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.avocarrot.AvocarrotNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.avocarrot.AvocarrotNativeBannerAd;
import com.dordevo.adx.sdk.ads.adapter.avocarrot.AvocarrotNativeInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsInitializer;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsNativeBannerAd;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsNativeInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.duapps.DuAppsVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.ironsource.IronSourceInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.ironsource.IronSourceManager;
import com.dordevo.adx.sdk.ads.adapter.ironsource.IronSourceVideoAdapter;
import com.dordevo.adx.sdk.ads.adapter.batmobi.BatmobiBannerAd;
import com.dordevo.adx.sdk.ads.adapter.batmobi.BatmobiInterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.batmobi.BatmobiNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.batmobi.BatmobiSdkInitializer;
import com.dordevo.adx.sdk.ads.a.tapjoy.TapjoyInitializer;
import com.dordevo.adx.sdk.ads.a.tapjoy.TapjoyVideoAdapter;
import com.dordevo.adx.sdk.ads.a.unity.UnityVideoAdapter;
import com.dordevo.adx.sdk.ads.a.vungle.VungleInterstitialAdapter;
import com.dordevo.adx.sdk.ads.a.vungle.VungleVideoAdapter;
import com.dordevo.adx.sdk.ads.facebook.BannerAdManager;
import com.dordevo.adx.sdk.ads.facebook.FacebookBiddingInterstitial;
import com.dordevo.adx.sdk.ads.facebook.FacebookNativeAd;
import com.dordevo.adx.sdk.ads.facebook.FacebookNativeAdapter;
import com.dordevo.adx.sdk.ads.facebook.FacebookRewardedVideo;
import com.dordevo.adx.sdk.ads.facebook.InterstitialAdHost;
import com.dordevo.adx.sdk.ads.facebook.InterstitialAdManager;
import com.dordevo.adx.sdk.ads.fineadboost.FineBannerAd;
import com.dordevo.adx.sdk.ads.fineadboost.FineInterstitialAd;
import com.dordevo.adx.sdk.ads.fineadboost.FineNativeAd;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapBannerAd;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapInterstitialAd;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapNativeAd;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapSdkInitializer;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapVideoAd;
import com.dordevo.adx.sdk.ads.inneractive.InneractiveBannerAd;
import com.dordevo.adx.sdk.ads.inneractive.InneractiveInterstitialAd;
import com.dordevo.adx.sdk.ads.inneractive.InneractiveNativeAd;
import com.dordevo.adx.sdk.ads.inneractive.InneractiveSdkInitializer;
import com.dordevo.adx.sdk.ads.adapter.inneractive.InneractiveVideoAdapter;
import com.dordevo.adx.sdk.ads.interstitial.AppnextInterstitialManager;
import com.dordevo.adx.sdk.ads.adapter.interstitial.AppnextNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.interstitial.AppnextNativeBannerAd;
import com.dordevo.adx.sdk.ads.interstitial.AppnextNativeInterstitial;
import com.dordevo.adx.sdk.ads.adapter.interstitial.AppnextVideoAdapter;
import com.dordevo.adx.sdk.ads.mobvista.MobvistaInterstitialVideoAd;
import com.dordevo.adx.sdk.ads.mobvista.MobvistaRewardVideoAd;
import com.dordevo.adx.sdk.ads.mobvista.MobvistaSdkInit;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.ads.common.AdSettings;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registry of ad networks, keyed by the network name that AdStrategy returns in AdInfo.name. A
 * network only takes part in lookups and lifecycle calls if it was registered here under exactly
 * that key. The maps are filled once, in the static initializer, when the class loads.
 */
public final class AdNetworkManager {
    /**
     * When true, initSdkForAd never starts IronSource, even for an "ironsource" ad source.
     */
    public static boolean skipIronSource = false;
    /**
     * The four maps are plain HashMaps, so the lifecycle loops and getEffectiveAdList visit
     * networks in an unspecified order that has nothing to do with AdStrategy's sorting. The maps
     * are public and mutable, and any entry added later takes part in every loop in this class.
     */
    public static Map<String, BaseInterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Among the banner entries, limitedMode removes only adcolony. fineadboost, admob, facebook
     * and the native-style banners are registered in either mode.
     */
    public static Map<String, BaseBannerAd> bannerAds = new HashMap<>();
    /**
     * Holds BaseAdapter values. As with banners, limitedMode removes only the adcolony native
     * entry from this map.
     */
    public static Map<String, BaseAdapter> nativeAds = new HashMap<>();
    /**
     * adcolony is the only video entry that limitedMode removes. No fineadboost video adapter is
     * registered, and hasVideo has no fallback step.
     */
    public static Map<String, BaseVideoAdapter> videoAds = new HashMap<>();
    /**
     * These three stay null unless their module is present at class load, so callers must
     * null-check them.
     */
    public static AdManager fineAdBoost = null;
    public static FineTaskManager fineTask = null;
    public static FineDataManager fineData = null;

    static {
        // The static block runs once, on first use of AdNetworkManager, so AdSettings.limitedMode
        // and module availability must be settled before then. Later changes to either do not
        // alter the maps.
        if (AdapterChecker.isAvailable("fineadboost")) {
            fineAdBoost = AdManager.getInstance();
        }

        if(AdapterChecker.isAvailable("fine_task")){
            fineTask = FineTaskManager.getInstance();
        }

        if(AdapterChecker.isAvailable("fine_data")){
            fineData = FineDataManager.getInstance();
        }

        // interstitial
        if (AdapterChecker.isAvailable("fineadboost") && !AdSettings.limitedMode) {
            // In limited mode this key is absent, so the fallback in hasInterstitial, which
            // requires the "fineadboost" key, cannot succeed there.
            interstitialAds.put("fineadboost", FineInterstitialAd.getInstance());
        }
        if (AdapterChecker.isAvailable("admob")) {
            interstitialAds.put("admob", AdMobInterstitialAd.getInstance());
            // In limited mode only the "admob" interstitial remains for this network.
            if (!AdSettings.limitedMode) {
                // The same key, "adnative", is also used in the banner and native maps, each time
                // for a different implementation.
                interstitialAds.put("adnative", AdMobNativeInterstitialAd.getInstance());
            }
        }
        if (AdapterChecker.isAvailable("facebook")) {
            // In limited mode the facebook network keeps "facebook" and "fbidding" as
            // interstitials.
            interstitialAds.put("facebook", InterstitialAdManager.getInstance());
            // "fbidding" is registered even in limited mode, unlike "fbnative".
            interstitialAds.put("fbidding", FacebookBiddingInterstitial.getInstance());
            if (!AdSettings.limitedMode) {
                interstitialAds.put("fbnative", InterstitialAdHost.getInstance());
            }
        }
        if (AdapterChecker.isAvailable("appnext")) {
            interstitialAds.put("appnext", AppnextInterstitialManager.getInstance());
        }
        // This entry has its own "annative" check, independent of "appnext" above, so either
        // interstitial can be registered without the other.
        if (AdapterChecker.isAvailable("annative") && !AdSettings.limitedMode) {
            interstitialAds.put("annative", AppnextNativeInterstitial.getInstance());
        }
        if (AdapterChecker.isAvailable("applovin") && !AdSettings.limitedMode) {
            // Both AppLovin interstitial keys depend on the single "applovin" check and on
            // limitedMode. In the banner map, "alnative" has its own availability check instead.
            interstitialAds.put("applovin", AppLovinInterstitialAd.getInstance());
            interstitialAds.put("alnative", AppLovinNativeInterstitialAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("nvungle")) {
            // Vungle is found only under "nvungle", in both this map and the video map, so
            // AdStrategy must return that name for lookups to match.
            interstitialAds.put("nvungle", VungleInterstitialAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("adcolony") && !AdSettings.limitedMode) {
            interstitialAds.put("adcolony", AdColonyInterstitialAd.getInstance());
        }
        if (AdapterChecker.isAvailable("avonative") && !AdSettings.limitedMode) {
            interstitialAds.put("avonative", AvocarrotNativeInterstitialAd.getInstance());
        }
        if (AdapterChecker.isAvailable("duapps") && !AdSettings.limitedMode) {
            // Both DuApps interstitial keys hang off the "duapps" check, and limitedMode removes
            // both together.
            interstitialAds.put("duapps", DuAppsInterstitialAd.getInstance());
            interstitialAds.put("dunative", DuAppsNativeInterstitialAd.getInstance());
        }
        if (AdapterChecker.isAvailable("ironsource")) {
            // IronSource is registered regardless of limitedMode. Its SDK is started separately,
            // by initSdkForAd and onResume.
            interstitialAds.put("ironsource", IronSourceInterstitialAd.getInstance());
        }
        if (AdapterChecker.isAvailable("mobvista")) {
            interstitialAds.put("mobvista", MobvistaInterstitialVideoAd.getInstance());
        }
        if (AdapterChecker.isAvailable("batmobi")) {
            interstitialAds.put("batmobi", BatmobiInterstitialAd.getInstance());
        }

        // Both keys hang off the single "adxmi" availability check.
        if (AdapterChecker.isAvailable("adxmi")) {
            // 初始化interstitial场景
            interstitialAds.put("adxmi", AdxmiInterstitialAd.getInstance());
            // 初始化AdxmiNative场景
            interstitialAds.put("axnative", AdxmiNativeInterstitialAd.getInstance());
        }


        if(AdapterChecker.isAvailable("inneractive")){
            interstitialAds.put("inneractive", InneractiveInterstitialAd.getInstance());
        }
        if(AdapterChecker.isAvailable("heyzap")){
            interstitialAds.put("heyzap", HeyzapInterstitialAd.getInstance());
        }

        // banner
        if (AdapterChecker.isAvailable("fineadboost")) {
            // Unlike the interstitial entry, the fineadboost banner and native entries are
            // registered even in limited mode.
            bannerAds.put("fineadboost", FineBannerAd.getInstance());
        }

        if (AdapterChecker.isAvailable("admob")) {
            // Here "adnative" maps to AdMobNativeBannerAd, and unlike the interstitial "adnative"
            // it is registered even in limited mode.
            bannerAds.put("admob", AdMobBannerAd.getInstance());
            bannerAds.put("adnative", AdMobNativeBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("facebook")) {
            bannerAds.put("facebook", BannerAdManager.getInstance());
            // The "fbnative" banner is registered in limited mode too, while the interstitial
            // "fbnative" is not.
            bannerAds.put("fbnative", FacebookNativeAd.getInstance());
        }
        if (AdapterChecker.isAvailable("annative")) {
            bannerAds.put("annative", AppnextNativeBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("avonative")) {
            bannerAds.put("avonative", AvocarrotNativeBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("adcolony") && !AdSettings.limitedMode) {
            bannerAds.put("adcolony", AdColonyBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("inneractive")) {
            bannerAds.put("inneractive", InneractiveBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("duapps")) {
            // The "duapps" check yields only a "dunative" banner key. No banner is registered
            // under "duapps" itself.
            bannerAds.put("dunative", DuAppsNativeBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("batmobi")) {
            bannerAds.put("batmobi", BatmobiBannerAd.getInstance());
        }
        // Gated on "axnative" itself, whereas the interstitial "axnative" entry depends on
        // "adxmi".
        if (AdapterChecker.isAvailable("axnative")) {
            bannerAds.put("axnative", NativeBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("applovin")) {
            bannerAds.put("applovin", AppLovinBannerAd.getInstance());
        }
        if (AdapterChecker.isAvailable("alnative")) {
            // Fully qualified because the simple name NativeBannerAd is already imported from the
            // adxmi package, and this is the AppLovin class of the same name.
            bannerAds.put("alnative", com.dordevo.adx.sdk.ads.applovin.NativeBannerAd.getInstance());
        }

        if(AdapterChecker.isAvailable("heyzap")){
            bannerAds.put("heyzap", HeyzapBannerAd.getInstance());
        }

        // native
        if (AdapterChecker.isAvailable("fineadboost")) {
            nativeAds.put("fineadboost", FineNativeAd.getInstance());
        }
        if (AdapterChecker.isAvailable("admob")) {
            nativeAds.put("admob", AdMobNativeAd.getInstance());
            // In the native map "adnative" maps to AdMobNativeAdapter, a third class under the
            // same key.
            nativeAds.put("adnative", AdMobNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("facebook")) {
            nativeAds.put("facebook", FacebookNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("annative")) {
            // Stored under "appnext" but gated on "annative". Native lookups for this network must
            // use the "appnext" name.
            nativeAds.put("appnext", AppnextNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("applovin")) {
            nativeAds.put("applovin", AppLovinNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("avocarrot")) {
            // The native entry is gated and keyed on "avocarrot", whereas the interstitial and
            // banner entries use "avonative".
            nativeAds.put("avocarrot", AvocarrotNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("adcolony") && !AdSettings.limitedMode) {
            nativeAds.put("adcolony", AdColonyNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("duapps")) {
            nativeAds.put("duapps", DuAppsNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("batmobi")) {
            nativeAds.put("batmobi", BatmobiNativeAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("adxmi")) {
            // The Adxmi native entry uses the "adxmi" key, while its banner is under "axnative".
            nativeAds.put("adxmi", AdxmiNativeManager.getInstance());
        }
        if(AdapterChecker.isAvailable("heyzap")){
            nativeAds.put("heyzap", HeyzapNativeAd.getInstance());
        }
        if(AdapterChecker.isAvailable("inneractive")){
            nativeAds.put("inneractive", InneractiveNativeAd.getInstance());
        }

        // video
        if (AdapterChecker.isAvailable("unity")) {
            // Only the adcolony video entry checks limitedMode. Every other video network is
            // registered whenever its module is available.
            videoAds.put("unity", UnityVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("nvungle")) {
            videoAds.put("nvungle", VungleVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("applovin")) {
            videoAds.put("applovin", AppLovinRewardedVideoManager.getInstance());
        }
        if (AdapterChecker.isAvailable("appnext")) {
            videoAds.put("appnext", AppnextVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("admob")) {
            videoAds.put("admob", AdMobVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("adcolony") && !AdSettings.limitedMode) {
            videoAds.put("adcolony", AdColonyVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("ironsource")) {
            videoAds.put("ironsource", IronSourceVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("mobvista")) {
            videoAds.put("mobvista", MobvistaRewardVideoAd.getInstance());
        }
        if (AdapterChecker.isAvailable("facebook")) {
            videoAds.put("facebook", FacebookRewardedVideo.getInstance());
        }
        if (AdapterChecker.isAvailable("adxmi")) {
            videoAds.put("adxmi", VideoAdHolder.getInstance());
        }
        if (AdapterChecker.isAvailable("tapjoy")) {
            videoAds.put("tapjoy", TapjoyVideoAdapter.getInstance());
        }
        if (AdapterChecker.isAvailable("duapps")) {
            videoAds.put("duapps", DuAppsVideoAdapter.getInstance());
        }
        if(AdapterChecker.isAvailable("heyzap")){
            videoAds.put("heyzap", HeyzapVideoAd.getInstance());
        }
        if(AdapterChecker.isAvailable("inneractive")){
            videoAds.put("inneractive", InneractiveVideoAdapter.getInstance());
        }
    }

    /**
     * Posted to the main handler, so the work runs later on the main looper, not inside this call.
     */
    public static void cacheAds() {
        // Each call posts its own CacheAdsTask, so two calls queue two tasks on the handler.
        GdprManager.handler.post(new CacheAdsTask());
    }

    /**
     * Set activity to each ad network.
     *
     * @param activity Activity
     */
    public static void onResume(Activity activity) {
        // interstitial
        for (BaseInterstitialAd ad : interstitialAds.values()) {
            // Every registered adapter receives the activity before any SDK initializer further
            // down runs.
            ad.onResume(activity);
        }

        // banner
        for (BaseBannerAd ad : bannerAds.values()) {
            ad.onResume(activity);
        }

        // native
        for (BaseAdapter adapter : nativeAds.values()) {
            adapter.onResume(activity);
        }

        // video
        for (BaseVideoAdapter adapter : videoAds.values()) {
            adapter.onResume(activity);
        }

        // applovin
        if (AdapterChecker.isAvailable("applovin") && AdStrategy.getInstance().hasAdOfName("applovin")) {
            // Started here only when the module is present and the strategy names "applovin". A
            // strategy that lists only "alnative" does not start it here, though initSdkForAd
            // does.
            AppLovinSdkInitializer.initSdk(AppContext.context);
        }
        if (AdapterChecker.isAvailable("duapps") && AdStrategy.getInstance().hasAdOfName("duapps")) {
            // As with AppLovin, a strategy naming only "dunative" does not start DuApps here.
            DuAppsInitializer.init();
        }
        if (AdapterChecker.isAvailable("mobvista") && AdStrategy.getInstance().hasAdOfName("mobvista")) {
            MobvistaSdkInit.initSdk();
        }
        if (AdapterChecker.isAvailable("adxmi") && AdStrategy.getInstance().hasAdOfName("adxmi")) {
            AdxmiSdkInitializer.init();
        }
        if (AdapterChecker.isAvailable("adcolony") && AdStrategy.getInstance().hasAdOfName("adcolony")) {
            AdColonyInitializer.init();
        }
        if (AdapterChecker.isAvailable("ironsource") && AdStrategy.getInstance().hasAdOfName("ironsource")) {
            // IronSource's resume hook depends on the strategy naming "ironsource". Its pause hook
            // does not.
            IronSourceManager.onResume(activity);
        }

        // These initialisers run on every resume without checking AdStrategy's active state.
        // Adxmi's init can therefore be reached up to three times in one resume.
        if (AdapterChecker.isAvailable("adxmi")) {
            AdxmiSdkInitializer.init();
        }

        if (AdapterChecker.isAvailable("axnative")) {
            AdxmiSdkInitializer.init();
        }

        if (AdapterChecker.isAvailable("tapjoy")) {
            // Tapjoy and Inneractive are initialised on every resume whenever their modules are
            // present, with no strategy check.
            TapjoyInitializer.initTapjoy();
        }

        if(AdapterChecker.isAvailable("inneractive")){
            InneractiveSdkInitializer.init();
        }
    }

    /**
     * Pass the activity to each ad network when it pauses.
     *
     * @param activity Activity
     */
    public static void onPause(Activity activity) {
        // interstitial
        for (BaseInterstitialAd ad : interstitialAds.values()) {
            // Adapters are paused first, and the IronSource manager last.
            ad.onPause(activity);
        }

        // banner
        for (BaseBannerAd ad : bannerAds.values()) {
            ad.onPause(activity);
        }

        // native
        for (BaseAdapter adapter : nativeAds.values()) {
            adapter.onPause(activity);
        }

        // video
        for (BaseVideoAdapter adapter : videoAds.values()) {
            adapter.onPause(activity);
        }

        // IronSource
        if (AdapterChecker.isAvailable("ironsource")) {
            // Unlike onResume, this forwards the pause whenever the module is present, without
            // consulting AdStrategy.
            IronSourceManager.onPause(activity);
        }
    }

    /**
     * Pass the destroyed activity to each ad network.
     *
     * @param activity Activity
     */
    public static void onDestroy(Activity activity) {
        // interstitial
        for (BaseInterstitialAd ad : interstitialAds.values()) {
            // Only the per-adapter hooks run here. No SDK manager is told and nothing is
            // preloaded, unlike destroy().
            ad.onDestroy(activity);
        }

        // banner
        for (BaseBannerAd ad : bannerAds.values()) {
            ad.onDestroy(activity);
        }

        // native
        for (BaseAdapter adapter : nativeAds.values()) {
            adapter.onDestroy(activity);
        }

        // video
        for (BaseVideoAdapter adapter : videoAds.values()) {
            adapter.onDestroy(activity);
        }
    }

    /**
     * Destroy all ad resource, then preload every ad type again.
     */
    public static void destroy() {
        // interstitial
        for (BaseInterstitialAd ad : interstitialAds.values()) {
            // Takes no activity and tears down every registered adapter, including networks that
            // AdStrategy no longer lists.
            ad.destroy();
        }

        // banner
        for (BaseBannerAd ad : bannerAds.values()) {
            ad.destroy();
        }

        // native
        for (BaseAdapter adapter : nativeAds.values()) {
            adapter.destroy();
        }

        // video
        for (BaseVideoAdapter adapter : videoAds.values()) {
            adapter.destroy();
        }

        // The four preloads are posted to GdprManager.handler, so they run after destroy() returns
        // and behind any task already queued there.
        preloadAd("interstitial");
        preloadAd("native");
        preloadAd("banner");
        preloadAd("video");
    }

    /**
     * Init ad sdk while ad display.
     *
     * @param adSource AdSource
     */
    static void initSdkForAd(AdSource adSource) {
        // applovin
        if ("applovin".equals(adSource.getPlatformName()) || "alnative".equals(adSource.getPlatformName())) {
            // adSource must not be null, because getPlatformName() is called on it without a
            // guard. The strategy check uses the source's own name, so an "alnative" source needs
            // "alnative" in the strategy. Both names start the same AppLovin SDK.
            if (AdStrategy.getInstance().hasAdOfName(adSource.getPlatformName())) {
                AppLovinSdkInitializer.initSdk(AppContext.context);
            }
        }
        // MobVista
        if ("mobvista".equals(adSource.getPlatformName())) {
            if (AdStrategy.getInstance().hasAdOfName("mobvista")) {
                // Each initializer is invoked every time a matching source comes through, so
                // repeated displays call it repeatedly.
                MobvistaSdkInit.initSdk();
            }
        }

        if ("adxmi".equals(adSource.getPlatformName())) {
            if (AdStrategy.getInstance().hasAdOfName("adxmi")) {
                AdxmiSdkInitializer.init();
            }
        }

        // DuApps
        if ("duapps".equals(adSource.getPlatformName()) || "dunative".equals(adSource.getPlatformName())) {
            // As with AppLovin, "duapps" and "dunative" each need their own name in the strategy,
            // and both start DuApps.
            if (AdStrategy.getInstance().hasAdOfName(adSource.getPlatformName())) {
                DuAppsInitializer.init();
            }
        }

        if ("adcolony".equals(adSource.getPlatformName())) {
            if (AdStrategy.getInstance().hasAdOfName("adcolony")) {
                AdColonyInitializer.init();
            }
        }

        if ("batmobi".equals(adSource.getPlatformName())) {
            if (AdStrategy.getInstance().hasAdOfName("batmobi")) {
                BatmobiSdkInitializer.init();
            }
        }

        // IronSource
        if (!skipIronSource && "ironsource".equals(adSource.getPlatformName())) {
            // IronSource needs the ad id from adData to initialise. Without it, the source is only
            // logged and nothing starts.
            if (adSource.adData != null) {
                // This is the only network here started without an AdStrategy check. The adId
                // comes from this particular source's adData.
                IronSourceManager.initSdk(adSource.adData.adId);
            } else {
                Logger2.warn("IronSource adData is Null!");
            }
        }

        if("heyzap".equals(adSource.getPlatformName())){
            // Heyzap is started only for a "heyzap" source whose name the strategy also lists.
            if (AdStrategy.getInstance().hasAdOfName("heyzap")) {
                HeyzapSdkInitializer.init();
            }
        }
    }

    /**
     * Preload ad.
     *
     * @param adType Ad type
     */
    public static void preloadAd(final String adType) {
        // A null or empty adType posts nothing. Otherwise each call queues one PreloadAdsTask, so
        // every miss in the has* methods and every onAdClosed adds another preload.
        if (!TextUtils.isEmpty(adType)) {
            GdprManager.handler.post(new PreloadAdsTask(adType));
        }
    }
    /**
     * Filter Ad provider that does not support GDPR.
     *
     * @param adName ad provider name
     * @return whether fill the Ad
     */
    public static boolean isAdAllowed(String adName) {
        boolean allowed = true;
        // Every name other than "batmobi" is allowed. Batmobi is allowed only while
        // SdkConfig.agreed is true, and that flag is read on each call, so consent given later
        // takes effect at once.
        if ("batmobi".equals(adName)) {
            if (!SdkConfig.agreed) {
                allowed = false;
                // Logged on every refused call.
                Logger2.log(null, null, "batmobi", null, null, "not support GDPR, Batmobi Ad turn off！");
            }
        }
        return allowed;
    }

    /**
     * Loads fineadboost only for the given type and only if it is not already ready. The AdData
     * carries just a name and a type. Any other adType does nothing.
     */
    static void loadFineAd(String adType) {
        // The three checks are separate ifs on distinct strings, so at most one load happens per
        // call. "video", null and any other value match none.
        if ("interstitial".equals(adType)) {// 加载fine广告
            if (!FineInterstitialAd.getInstance().isReady()) {
                AdData adData = new AdData();
                adData.name = "fineadboost";
                adData.type = "interstitial";
                FineInterstitialAd.getInstance().loadAd(adData);
            }
        }

        if ("native".equals(adType)) {// 加载fine广告
            if (!FineNativeAd.getInstance().isReady()) {
                AdData adData = new AdData();
                adData.name = "fineadboost";
                adData.type = "native";
                FineNativeAd.getInstance().loadAd(adData);
            }
        }

        if ("banner".equals(adType)) {// 加载fine广告
            if (!FineBannerAd.getInstance().isReady()) {
                AdData adData = new AdData();
                adData.name = "fineadboost";
                adData.type = "banner";
                FineBannerAd.getInstance().loadAd(adData);
            }
        }
    }

    /**
     * Walks AdStrategy's list in its sorted order and stops at the first registered, ready entry.
     * Lower-ranked networks after it are neither checked nor logged.
     */
    public static boolean hasInterstitial(String placement) {
        try {
            // When the network is disabled for this type and placement, the list is skipped, but
            // the preload and fallback below still run.
            if (AdControls.getInstance().isNetworkEnabled("interstitial", placement)) {
                // A null list makes the for loop throw. The catch then logs it and returns false,
                // skipping both the preload and the fallback.
                List<AdInfo> adInfoList = AdStrategy.getInstance().getSortedAdList("interstitial", placement);
                // Entries whose name is not registered in interstitialAds are skipped silently.
                for (AdInfo adInfo : adInfoList) {
                    if (interstitialAds.containsKey(adInfo.name)) {
                        boolean isReady = false;
                        BaseInterstitialAd interstitialAd = interstitialAds.get(adInfo.name);
                        // Both checks must pass: isAdEffective applies the timeout and the general
                        // isReady(), then the placement-specific readiness is checked.
                        if (isAdEffective(interstitialAd, "interstitial")) {
                            // Example: with the list [facebook, admob], where facebook fails
                            // isReady(placement) and admob passes both checks, two "ready=" lines
                            // are logged and true is returned at admob.
                            if (interstitialAd.isReady(placement)) {
                                isReady = true;
                            }
                        }
                        Logger2.log("AdManager", "hasInterstitial", adInfo.name, "interstitial", null, "ready=" + isReady);
                        if (isReady) {
                            return true;
                        }
                    }
                }
            }
            // Reached only when nothing in the list was ready, so a miss always triggers a reload
            // in the background.
            preloadAd("interstitial");

            // The fallback is checked after the preload is posted, so a fallback hit still leaves
            // a background reload queued.
            if (AdControls.getInstance().isFallbackEnabled("interstitial", placement)) {
                // Fineadboost is exempt from the timeout in isAdEffective, so only its placement
                // readiness is checked here.
                if (interstitialAds.containsKey("fineadboost") && FineInterstitialAd.getInstance().isReady(placement)) {
                    Logger2.log("AdManager", "hasInterstitial", "fineadboost", "interstitial", null, "ready=true");
                    Logger2.log("fineadboost", "interstitial", placement, "ready=true");
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception ends the search with false, including a NumberFormatException from a
            // non-numeric timeout in isAdEffective. Entries after the failing one are not checked.
            Logger2.error("hasInterstitial e", e);
        }

        return false;
    }

    /**
     * Banners have no placement, so null is passed to AdControls and to AdStrategy.
     */
    public static boolean hasBanner() {
        try {
            if (AdControls.getInstance().isNetworkEnabled("banner", null)) {
                List<AdInfo> adInfoList = AdStrategy.getInstance().getSortedAdList("banner", null);
                // A null list is skipped, so the preload and fallback still run.
                if(adInfoList != null) {
                    for (AdInfo adInfo : adInfoList) {
                        if (bannerAds.containsKey(adInfo.name)) {
                            BaseBannerAd bannerAd = bannerAds.get(adInfo.name);
                            // Banners bypass isAdEffective, so the load-time timeout never applies
                            // to them.
                            boolean isReady = bannerAd.isReady();
                            Logger2.log("AdManager", "hasBanner", adInfo.name, "banner", null, "ready=" + isReady);
                            if (isReady) {
                                return true;
                            }
                        }
                    }
                }
            }
            preloadAd("banner");

            // The banner fallback uses the no-argument isReady(), consistent with the
            // placement-free check above.
            if (AdControls.getInstance().isFallbackEnabled("banner", null) && bannerAds.containsKey("fineadboost") && FineBannerAd.getInstance().isReady()) {
                Logger2.log("AdManager", "hasBanner", "fineadboost", "banner", null, "ready=true");
                return true;
            }
        } catch (Exception e) {
            Logger2.error("hasBanner e", e);
        }

        return false;
    }

    /**
     * Readiness is isAdEffective alone, with no placement-specific isReady. The placement only
     * affects the enable check, the list order and the logging.
     */
    public static boolean hasNative(String placement) {
        try {
            if (AdControls.getInstance().isNetworkEnabled("native", placement)) {
                List<AdInfo> adInfoList = AdStrategy.getInstance().getSortedAdList("native", placement);
                if (adInfoList != null) {
                    for (AdInfo adInfo : adInfoList) {
                        if (nativeAds.containsKey(adInfo.name)) {

                            BaseAdapter nativeAdapter = nativeAds.get(adInfo.name);
                            boolean isReady = isAdEffective(nativeAdapter, "native");
                            Logger2.log("AdManager", "hasNative", adInfo.name, "native", placement, "ready=" + isReady);
                            if (isReady) {
                                return true;
                            }
                        }
                    }
                }
            }

            preloadAd("native");

            // Like the banner fallback, this uses FineNativeAd's no-argument isReady(), and
            // requires the "fineadboost" native key to be registered.
            if (AdControls.getInstance().isFallbackEnabled("native", placement) && nativeAds.containsKey("fineadboost") && FineNativeAd.getInstance().isReady()) {
                Logger2.log("AdManager", "hasNative", "fineadboost", "native", placement, "ready=true");
                return true;
            }
        } catch (Exception e) {
            Logger2.error("hasNative e", e);
        }

        return false;
    }

    /**
     * Like hasInterstitial, the list is used without a null check. There is no fineadboost step
     * after the preload.
     */
    public static boolean hasVideo(String placement) {
        try {
            if (AdControls.getInstance().isNetworkEnabled("video", placement)) {
                List<AdInfo> adInfoList = AdStrategy.getInstance().getSortedAdList("video", placement);
                for (AdInfo adInfo : adInfoList) {
                    if (videoAds.containsKey(adInfo.name)) {
                        BaseVideoAdapter videoAdapter = videoAds.get(adInfo.name);
                        boolean isReady = isAdEffective(videoAdapter, "video");
                        Logger2.log("AdManager", "hasVideo", adInfo.name, "video", placement, "ready=" + isReady);
                        if (isReady) {
                            return true;
                        }
                    }
                }
            }
            // Reached only when no listed video network is ready, or when video is disabled for
            // the placement.
            preloadAd("video");
        } catch (Exception e) {
            Logger2.error("hasVideo error", e);
        }
        return false;
    }

    /**
     * 广告是否有效，即广告是否可以显示
     */
    public static boolean isAdEffective(AdSource adSource, String locationName) {
        // A null source counts as not effective and is logged under the given location name.
        if (adSource == null) {
            Logger2.log("AdManager", "isAdEffective", null, locationName, null, "Ad is invalid because object is null");
            return false;
        } else {
            long intervals = 0;
            // A loadTime of 0 means the load time is unknown. The age counts as 0, so such an ad
            // never times out.
            if (adSource.loadTime == 0) {
                intervals = 0;
            } else {
                // Age in whole seconds, truncated. For example, a load 3,599,999 ms ago gives
                // 3599, which is still inside the 3600 s default.
                intervals = (System.currentTimeMillis() - adSource.loadTime) / 1000;
            }
            // The timeout is in seconds, to match intervals.
            int adTimeout = 1*60*60; // default 1h
            String configuredTimeout = null;
            // The network's own timeout wins, and the "default" entry is used only when no
            // per-network key exists. A per-network key that maps to an empty value does not fall
            // back to "default": it keeps the 1 h built-in value.
            if (AdControls.getInstance().adTimeouts.containsKey(adSource.getPlatformName())) {
                configuredTimeout = AdControls.getInstance().adTimeouts.get(adSource.getPlatformName());
            } else {
                configuredTimeout = AdControls.getInstance().adTimeouts.get("default");
            }

            // An absent or empty value keeps the 3600 s default.
            if(TextUtils.isEmpty(configuredTimeout)) {

            } else {
                // A non-numeric value throws NumberFormatException. The has* methods catch it and
                // report the ad as not ready.
                adTimeout = Integer.parseInt(configuredTimeout);
                // Zero or negative timeouts revert to 1 h, so configuration cannot disable expiry.
                if(adTimeout <= 0) {
                    adTimeout = 1*60*60;
                }
            }

            // The comparison is inclusive. With the default, an ad loaded 3600 s ago is already
            // expired, while one loaded 3599 s ago is still checked with isReady().
            if (!"fineadboost".equals(adSource.getPlatformName()) && intervals >= adTimeout) {
                // Example: with adTimeouts {"default": "1800"} and no "facebook" key, a facebook
                // ad loaded 2,000,500 ms ago has intervals 2000 ≥ 1800 and is rejected here,
                // without isReady() being called.
                Logger2.log("AdManager", "isAdEffective", adSource.getPlatformName(), locationName, null, " is invalid because ad is timeout! intervals = " + intervals + " and ad_timeout = " + adTimeout);
                return false;
            } else {
                // Fineadboost always reaches this branch, whatever its age, and is judged by
                // isReady() alone. Its timeout string is still parsed first, so a bad value throws
                // for it as well.
                boolean isReady = adSource.isReady();
                if(!"fineadboost".equals(adSource.getPlatformName())) {
                    Logger2.log("AdManager", "isAdEffective", adSource.getPlatformName(), locationName, null, " intervals = " + intervals + " and ad_timeout = " + adTimeout);
                }
                return isReady;
            }
        }
    }

    /**
     * 得到已经加载的广告
     */
    public static List<AdSource> getEffectiveAdList(String adType, String placement) {
        // Scans every registered adapter of the type rather than AdStrategy's list, so networks
        // the strategy does not name can be returned, and they come back in HashMap order.
        Logger2.log("AdManager", "getEffectiveAdList", null, adType, placement, "start get effective ad!");
        // A new list is built on each call. A null or unrecognised adType returns it empty.
        List<AdSource> adList = new ArrayList();
        // The type checks are separate ifs on distinct strings, so only one branch ever runs.
        if ("interstitial".equals(adType)) {
            Iterator it = interstitialAds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseInterstitialAd> entry = (Map.Entry<String, BaseInterstitialAd>) it.next();
                BaseInterstitialAd ad = entry.getValue();
                boolean isReady = false;
                // Interstitials must pass both the timeout check and readiness for this placement,
                // the same rule as in hasInterstitial.
                if(isAdEffective(ad, "interstitial")) {
                    if(ad.isReady(placement)) {
                        isReady = true;
                    }
                }
                if(TextUtils.isEmpty(ad.getLayerName())) {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "interstitial", placement + " layerName = " + ad.getLayerName(), "ready=" + isReady);
                } else {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "interstitial", placement, "ready=" + isReady);
                }
                if (isReady) {
                    adList.add(ad);
                }
            }
        }
        if ("native".equals(adType)) {
            Iterator it = nativeAds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseAdapter> entry = (Map.Entry<String, BaseAdapter>) it.next();
                BaseAdapter ad = entry.getValue();
                // Native readiness here is isAdEffective only, matching hasNative.
                boolean isReady = isAdEffective(ad, "native");
                if(TextUtils.isEmpty(ad.getLayerName())) {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "native", placement + " layerName = " + ad.getLayerName(), "ready=" + isReady);
                }else {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "native", placement, "ready=" + isReady);
                }
                if (isReady) {
                    adList.add(ad);
                }
            }
        }
        if ("video".equals(adType)) {
            Iterator it = videoAds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseVideoAdapter> entry = (Map.Entry<String, BaseVideoAdapter>) it.next();
                BaseVideoAdapter ad = entry.getValue();
                // Video readiness likewise uses isAdEffective, with no placement-specific check.
                boolean isReady = isAdEffective(ad, "video");
                if(TextUtils.isEmpty(ad.getLayerName())) {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "video", placement, " layerName = " + ad.getLayerName() + " ready=" + isReady);
                } else {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "video", placement, "ready=" + isReady);
                }
                if (isReady) {
                    adList.add(ad);
                }
            }
        }
        // The placement is used only in the log lines of this branch.
        if ("banner".equals(adType)) {
            Iterator it = bannerAds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseBannerAd> entry = (Map.Entry<String, BaseBannerAd>) it.next();
                BaseBannerAd ad = entry.getValue();
                // Banners are judged by isReady() alone, as in hasBanner, with no timeout.
                boolean isReady = ad.isReady();
                if(TextUtils.isEmpty(ad.getLayerName())) {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "banner", placement + " layerName = " + ad.getLayerName(), "ready=" + isReady);
                } else {
                    Logger2.log("AdManager", "getEffectiveAdList", ad.getPlatformName(), "banner", placement, "ready=" + isReady);
                }
                if (isReady) {
                    adList.add(ad);
                }
            }
        }
        // Each map value is visited once, so an adapter appears at most once unless it is
        // registered under two keys of the same map.
        return adList;
    }
}
