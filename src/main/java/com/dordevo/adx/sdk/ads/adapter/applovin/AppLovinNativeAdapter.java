package com.dordevo.adx.sdk.ads.adapter.applovin;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.applovin.AppLovinNativeManager;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * AppLovin native ad ("applovin"), taken from the batch AppLovinNativeManager keeps; the
 * "alnative" banner and interstitial draw from the same batch.
 */
public final class AppLovinNativeAdapter extends BaseAdapter {

    private static AppLovinNativeAdapter instance = new AppLovinNativeAdapter();

    private AppLovinNativeAdapter() {
    }

    public static AppLovinNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "applovin";
    }

    @Override
    public void loadAd(AdData data) {
        super.loadAd(data);
        AppLovinNativeManager.getInstance().loadAds();
    }

    @Override
    public boolean isReady() {
        return AppLovinNativeManager.getInstance().isLoaded();
    }

    @Override
    public void show(String page) {
        AppLovinNativeAd ad = isReady() ? AppLovinNativeManager.getInstance().nextAd() : null;
        if (ad != null && container != null) {
            if (adData != null) {
                adData.page = page;
            }
            container.removeAllViews();
            container.addView(createView(ad, this));
            listener.onAdShow(adData);
        }
    }

    public void handleAdClick(AppLovinNativeAd ad) {
        click(ad, this);
    }

    static void click(AppLovinNativeAd ad, AdSource owner) {
        ad.launchClickTarget(AppContext.context);
        owner.listener.onAdClicked(owner.adData);
    }

    /**
     * The ad's title and text on a strip whose tap opens the ad.
     */
    static View createView(final AppLovinNativeAd ad, final AdSource owner) {
        TextView view = new TextView(AppContext.context);
        view.setText(ad.getTitle() + "\n" + ad.getDescriptionText());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 119, 190));
        view.setTag(ad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(ad, owner);
            }
        });
        return view;
    }
}
