/*
 * Shows the next AppLovin native ad as a full-screen dialog over GdprManager.activity.
 * AppLovinNativeManager does the loading and answers isReady, and NativeBannerAd draws from the
 * same batch. show reports onAdShow once the dialog is up and onAdClosed when it is dismissed.
 */
package com.dordevo.adx.sdk.ads.applovin;

import android.app.Dialog;
import android.content.DialogInterface;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;

/**
 * AppLovin native ad shown full screen over the current activity; leaving it (back) closes it.
 */
public final class AppLovinNativeInterstitialAdapter extends BaseInterstitialAd {
    private static AppLovinNativeInterstitialAdapter instance = new AppLovinNativeInterstitialAdapter();

    private AppLovinNativeInterstitialAdapter() {
    }

    public static AppLovinNativeInterstitialAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        super.loadAd(data);
        // loading is read after super.loadAd, so the batch is asked for only when the base class
        // has started a load.
        if (loading) {
            AppLovinNativeManager.getInstance().loadAds();
        }
    }

    @Override
    public boolean isReady() {
        return AppLovinNativeManager.getInstance().isLoaded();
    }

    @Override
    public void show(String page) {
        AppLovinNativeAd ad = AppLovinNativeManager.getInstance().nextAd();
        // With no ad left in the batch, or no activity to host the dialog, show returns without
        // telling the listener.
        if (ad == null || GdprManager.activity == null) {
            return;
        }
        adData.page = page;
        // A full-screen theme without a title bar makes the dialog cover the whole activity.
        Dialog dialog = new Dialog(GdprManager.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(AppLovinNativeAdapter.getInstance().bindAd(ad, R.layout.dordevo_native_2,
                R.id.dordevo_nativeAdTitle, R.id.dordevo_nativeAdDesc, R.id.dordevo_nativeAdCallToAction));
        // Every dismissal, back included, reaches this listener, so the close is reported however
        // the dialog goes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed(adData);
            }
        });
        dialog.show();
        listener.onAdShow(adData);
    }

    @Override
    public String getPlatformName() {
        return "alnative";
    }
}
