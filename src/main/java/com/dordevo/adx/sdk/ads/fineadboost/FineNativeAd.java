/*
 * Adapts the adboost native view to the SDK's native adapter as one shared instance. Each loadAd
 * that nativeLoading does not block builds a new NativeAdView with a FineNativeListener, and that
 * listener sets ready and clears nativeLoading. show uses AdBoostConfig's native mode and switch
 * for the page to choose between that self view and a task view from TaskAgent. It places the
 * chosen view into the inherited container and reports onAdShow with adData.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.adboost.NativeAdView;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.task.TaskAgent;

public class FineNativeAd extends BaseAdapter {

    private NativeAdView nativeAdView;

    private FineNativeAd() {
    }

    private static FineNativeAd instance = new FineNativeAd();

    public static FineNativeAd getInstance() {
        if (instance == null){
            instance = new FineNativeAd();
        }
        return instance;
    }

    /**
     * True from loadAd until FineNativeListener reports success, error or show.
     */
    boolean nativeLoading;

    @Override
    public void loadAd(AdData adData) {
        // super.loadAd runs before the loading check, so adData is updated even when the load is
        // skipped.
        super.loadAd(adData);
        if (nativeLoading){
            return;
        }
        adListener.onAdInit(adBase,"self");
        // Unlike the banner, each load that is not blocked replaces the view and listener with new
        // ones.
        nativeAdView = new NativeAdView(AppContext.context);
        nativeAdView.setAdListener(createListener());
        nativeLoading = true;
        nativeAdView.loadAd();
        adListener.onAdStartLoad(adBase);
    }

    private AdCallback createListener() {
        return new FineNativeListener(this);
    }


    @Override
    public void show(String page) {
        // Nothing is shown without a container or before the first loadAd.
        if (container == null || nativeAdView == null) {
            return;
        }
        boolean showSelf = false;
        boolean fallbackAllowed = false;
        int mode = AdBoostConfig.getInstance().getMode("native",page);
        // Only mode 1 lets show fall back to the other source when the chosen one has nothing.
        if (mode == 1) {
            fallbackAllowed = true;
            if (AdBoostConfig.getInstance().getSwitch("native",page) == 1) {
                showSelf = true;
            } else {
                showSelf = false;
            }
        } else if (mode == 2) {//task
            showSelf = false;
        } else if (mode == 3) {//self
            showSelf = true;
        } else {
            showSelf = true;
        }
        if (showSelf) {
            //can show offer,first show self ad,if not,task ad,
            if (SelfAdManager.hasSelfAd("native")) {
                // Each placement clears the container first, so only one ad view is in it at a
                // time.
                container.removeAllViews();
                adListener.onAdShow(adData);
                container.addView(nativeAdView);
                nativeAdView.showAd();
            } else if (mode != -1 && fallbackAllowed && TaskAgent.hasNativeTaskData()) {
                container.removeAllViews();
                adListener.onAdShow(adData);
                container.addView(TaskAgent.getTaskNativeView(new FineNativeTaskViewListener(this)));
            }
        } else if (TaskAgent.hasNativeTaskData()){//can show offer,show task ad,if not show self ad
            container.removeAllViews();
            adListener.onAdShow(adData);
            container.addView(TaskAgent.getTaskNativeView(new FineNativeTaskFallbackListener(this)));
        }else if (fallbackAllowed && SelfAdManager.hasSelfAd("native")){
            container.removeAllViews();
            adListener.onAdShow(adData);
            container.addView(nativeAdView);
            nativeAdView.showAd();
        }
    }


    @Override
    public boolean isReady() {
        // Set by FineNativeListener on load success and cleared on error or show.
        return ready;
    }
    AdBase adBase = new AdBase(getPlatformName(),"native");

    @Override
    public String getPlatformName() {
        return "fineadboost";
    }
}
