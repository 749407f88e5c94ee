/*
 * Adapts the adboost banner view to the SDK's banner adapter as one shared instance. loadAd
 * creates the BannerAdView once, sets its size from AdControls.bannerMode and starts a load. While
 * that load runs, bannerLoading blocks further loads until FineBannerListener clears it.
 * FineBannerListener also sets ready on success and reports each event through adListener under
 * the shared adBase. getView clears ready and uses AdBoostConfig's banner mode and switch to
 * choose between the self banner view and a task banner from TaskAgent.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import android.view.View;

import com.dordevo.adx.sdk.adboost.BannerAdSize;
import com.dordevo.adx.sdk.adboost.BannerAdView;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.task.TaskAgent;

/**
 * Banner adapter that returns either the self ad view or a task banner, chosen on each
 * getView call from AdBoostConfig.
 */
public class FineBannerAd extends BaseBannerAd {

    private BannerAdView bannerView;
    private FineBannerAd() {
    }
    /**
     * Created eagerly, so the null check in getInstance matters only if this field is cleared.
     */
    private static FineBannerAd instance = new FineBannerAd();

    public static FineBannerAd getInstance() {
        if (instance ==null){
            instance = new FineBannerAd();
        }
        return instance;
    }

    /**
     * Set by loadAd and cleared by FineBannerListener on load success or error; while it is true,
     * further loadAd calls return at once.
     */
    boolean bannerLoading;

    /**
     * Identifies this adapter in every adListener callback, both here and in FineBannerListener.
     */
    AdBase adBase = new AdBase(getPlatformName(), "banner");

    @Override
    public void loadAd(AdData adData) {
        if (bannerLoading){
            return;
        }
        // The view and its listener are built on the first call and reused for later loads, so
        // onAdInit is reported only at that first creation.
        if (bannerView == null) {
            adListener.onAdInit(adBase,"self");
            bannerView = new BannerAdView(AppContext.context);
            bannerView.setAdListener(createListener());
        }
        // A bannerMode of 0 gives BannerAdSize.BANNER; any other value gives FULL_WIDTH.
        if (AdControls.getInstance().bannerMode == 0) {
            bannerView.setAdSize(BannerAdSize.BANNER);
        } else {
            bannerView.setAdSize(BannerAdSize.FULL_WIDTH);
        }
        bannerLoading = true;
        bannerView.loadAd();
        adListener.onAdStartLoad(adBase);
    }

    private AdCallback createListener() {
        return new FineBannerListener(this);
    }

    @Override
    public View getView() {
        // Cleared on every call, so isReady stays false until FineBannerListener reports another
        // successful load.
        ready = false;
        boolean showSelf = false;
        int mode = AdBoostConfig.getInstance().getMode("banner",null);
        // Mode 1 follows the banner switch (1 means self), mode 2 forces task, and 3 or any other
        // value chooses self.
        if (mode == 1) {
            if (AdBoostConfig.getInstance().getSwitch("banner",null) == 1) {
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
        // If the self ad is wanted but SelfAdManager has none, or the task is wanted but TaskAgent
        // has no data, control falls through to return bannerView, which is null before the first
        // loadAd.
        if (showSelf) {
            if (SelfAdManager.hasSelfAd("banner")) {
                if (bannerView != null){
                    bannerView.showAd();
                }
                return bannerView;
            }
        } else if (TaskAgent.hasBannerTaskData()) {
            // An AdBoostConfig.taskMode of 0 maps to task view mode 2; any other value maps to 1.
            int taskMode = 1;
            if (AdBoostConfig.getInstance().taskMode == 0) {
                taskMode = 2;
            }
            return TaskAgent.getTaskBannerView(taskMode, new FineBannerTaskViewListener(this));
        }
        return bannerView;
    }
    @Override
    public boolean isReady() {
        // Needs three things: the flag set by FineBannerListener, a view already created, and the
        // view's own readiness.
        return ready && bannerView!=null && bannerView.isReady();
    }

    @Override
    public String getPlatformName() {
        return "fineadboost";
    }

}
