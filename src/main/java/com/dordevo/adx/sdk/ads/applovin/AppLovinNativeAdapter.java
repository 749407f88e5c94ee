package com.dordevo.adx.sdk.ads.applovin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * AppLovin native ad. Ads come from the batch that AppLovinNativeManager shares with the native
 * interstitial and banner; a tap on any of an ad's views opens the ad's click target.
 */
public final class AppLovinNativeAdapter extends BaseAdapter {
    private static AppLovinNativeAdapter instance = new AppLovinNativeAdapter();

    private AppLovinNativeAdapter() {
    }

    public static AppLovinNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        super.loadAd(data);
        if (loading) {
            AppLovinNativeManager.getInstance().loadAds();
        }
    }

    @Override
    public boolean isReady() {
        return AppLovinNativeManager.getInstance().isLoaded();
    }

    /**
     * Takes the next ad of the batch and lays it into the container at the given size.
     */
    @Override
    public void show(String page) {
        AppLovinNativeAd ad = AppLovinNativeManager.getInstance().nextAd();
        if (ad == null || container == null) {
            return;
        }
        adData.page = page;
        container.removeAllViews();
        container.addView(bindAd(ad, R.layout.dordevo_native_2, R.id.dordevo_nativeAdTitle, R.id.dordevo_nativeAdDesc,
                R.id.dordevo_nativeAdCallToAction), new ViewGroup.LayoutParams(width, height));
        listener.onAdShow(adData);
    }

    /**
     * Inflates a native layout and fills its title, description and call to action from the ad.
     * The ad layout and those three views carry the ad as their tag and take its clicks.
     */
    ViewGroup bindAd(AppLovinNativeAd ad, int layoutId, int titleId, int descId, int ctaId) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(AppContext.context).inflate(layoutId, null);
        View adLayout = view.findViewById(R.id.dordevo_adLayout);
        TextView title = view.findViewById(titleId);
        TextView desc = view.findViewById(descId);
        TextView cta = view.findViewById(ctaId);
        title.setText(ad.getTitle());
        desc.setText(ad.getDescriptionText());
        cta.setText(ad.getCtaText());
        adLayout.setTag(ad);
        title.setTag(ad);
        desc.setTag(ad);
        cta.setTag(ad);
        adLayout.setOnClickListener(new NativeTagClickListener(this));
        title.setOnClickListener(new NativeTagClickListener(this));
        desc.setOnClickListener(new NativeTagClickListener(this));
        cta.setOnClickListener(new NativeTagClickListener(this));
        return view;
    }

    /**
     * Opens the ad's click target and reports the click against the shared batch.
     */
    void handleAdClick(AppLovinNativeAd ad) {
        ad.launchClickTarget(AppContext.context);
        listener.onAdClicked(AppLovinNativeManager.getInstance().adBase);
    }

    @Override
    public String getPlatformName() {
        return "applovin";
    }
}
