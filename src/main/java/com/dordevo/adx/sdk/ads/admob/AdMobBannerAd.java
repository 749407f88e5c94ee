/*
 * Loads one AdMob banner into a single shared AdView held by an eagerly created singleton. loadAd
 * skips while a load is running, then runs super.loadAd(data) and the canLoad() gate, builds the
 * view on first use and sends a request. That request carries an extras bundle only when the
 * family rule or missing consent applies. BannerAdListener reports the outcome and sets loaded and
 * loading, isReady returns loaded, and getView hands out the same AdView each time.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.RuleMatcher;

/**
 * AdMob 横幅广告适配器。
 *
 * 关于广告尺寸：bannerMode 为 0 时使用 BANNER，否则使用 SMART_BANNER。
 */
public final class AdMobBannerAd extends BaseBannerAd {
    /**
     * Created once at class load; with the private constructor every caller shares this adapter
     * and its one AdView.
     */
    private static AdMobBannerAd instance = new AdMobBannerAd();
    private AdView bannerView;

    private AdMobBannerAd() {
    }

    public static AdMobBannerAd getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // A repeat call while loading is skipped, but a call with null data still goes on to
        // super.loadAd.
        if (loading && data != null) {
            return;
        }

        super.loadAd(data);
        // The gate is read only after super.loadAd(data) has run; returning here leaves bannerView
        // as it was, possibly still null.
        if (!canLoad()) {
            return;
        }

        // The AdView is built once and then reused. Its ad unit id and size come from the first
        // load, so later changes to adId or bannerMode have no effect on it.
        if (bannerView == null) {
            bannerView = new AdView(AppContext.context);
            bannerView.setAdListener(createListener());
            bannerView.setAdUnitId(adData.adId);

            if(AdControls.getInstance().bannerMode == 0){
                bannerView.setAdSize(AdSize.BANNER);
            }else {
                bannerView.setAdSize(AdSize.SMART_BANNER);
            }


        }

        AdRequest.Builder builder = new AdRequest.Builder();
        // A test device is added only when SdkConfig.testDeviceId is non-empty; TextUtils.isEmpty
        // treats null and "" alike.
        if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
            builder.addTestDevice(SdkConfig.testDeviceId);
        }

        // The bundle stays null unless a flag applies, and a null bundle gives a plain request.
        // Example: hasFamilyFlag() false and agreed true leads to builder.build(); agreed false
        // alone gives a bundle holding only npa set to "1".
        Bundle bundle = null;
        if (RuleMatcher.hasFamilyFlag()) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("is_designed_for_families", true);
        }
        // Without consent the request asks for non-personalized ads through the npa extra.
        if (!SdkConfig.agreed) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("npa", "1");
        }

        AdRequest request = bundle != null
                ? builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build()
                : builder.build();
        // onAdStartLoad is reported before the request goes out; an exception from either call
        // goes to onAdError instead of being thrown.
        try {
            listener.onAdStartLoad(adData);
            bannerView.loadAd(request);
        } catch (Exception e) {
            listener.onAdError(adData, "loadAd error!", e);
        }
    }

    private AdListener createListener() {
        return new BannerAdListener(this);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Before the first load that passes canLoad() there is no view, so only the base class
        // sees the pause.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (bannerView != null) {
            bannerView.pause();
            bannerView.resume();
        }
    }

    @Override
    public boolean isReady() {
        // loaded is set and cleared by the BannerAdListener callbacks.
        return loaded;
    }

    @Override
    public View getView() {
        // Returns null until a load that passes canLoad() has built the view.
        return bannerView;
    }

    @Override
    public String getPlatformName() {
        return "admob";
    }
}
