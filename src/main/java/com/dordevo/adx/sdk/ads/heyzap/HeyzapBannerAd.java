/*
 * Adapts the Heyzap banner view to the shared BaseBannerAd contract through one shared instance.
 * loadAd stores the AdData and stops if canLoad() refuses or a load is already pending. Otherwise
 * it builds a new BannerAdView on GdprManager.activity, picks its creative sizes and starts the
 * load. HeyzapBannerListener later clears loading and sets loaded from the outcome. getView hands
 * back the newest view, and isReady reports the loaded flag that the listener keeps.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.view.View;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;

public class HeyzapBannerAd extends BaseBannerAd {

    private HeyzapAds.BannerOptions bannerOptions;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static HeyzapBannerAd instance = new HeyzapBannerAd();
    BannerAdView bannerView;

    private HeyzapBannerAd(){

    }
    public static HeyzapBannerAd getInstance(){
        return instance;
    }

    @Override
    public void loadAd(AdData adData) {
        // Stored before the guards, so even a refused request replaces the AdData that later
        // callbacks report.
        this.adData = adData;
        if(!canLoad()){
            return;
        }
        // A second call while a load is pending is dropped; only HeyzapBannerListener clears this
        // flag, on success or error.
        if(loading){
            return;
        }
        loading = true;
        listener.onAdStartLoad(this.adData);
        // Each load builds a fresh view, so a view taken earlier from getView is no longer the one
        // being filled.
        bannerView = new BannerAdView(GdprManager.activity);
        bannerOptions = bannerView.getBannerOptions();
        // bannerMode 0 uses fixed 50-high creatives. Any other value uses a smart banner for
        // AdMob, with Facebook height 90 only for the 728 unit size and 50 otherwise.
        if (AdControls.getInstance().bannerMode == 0) {
            bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.BANNER);
            bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
        } else {
            bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
            if(AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728){
                bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_90);
            }else if(AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_468){
                bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
            }else {
                bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
            }
        }
        // The listener is attached before load() is called, so it is in place when the load
        // starts.
        bannerView.setBannerListener(createListener());
        bannerView.load();

    }

    private HeyzapAds.BannerListener createListener(){
        return new HeyzapBannerListener(this);
    }

    @Override
    public View getView() {
        // Null until the first load gets past the guards.
        return bannerView;
    }

    @Override
    public void reset() {
        super.reset();

    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getPlatformName() {
        return "heyzap";
    }
}
