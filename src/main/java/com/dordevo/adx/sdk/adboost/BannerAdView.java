/*
 * Loads a house banner through a SelfAdView using the chosen size and a BannerAdAdapterListener.
 * showAd only sends the show report.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.adboost.ads.SelfAdView;
import com.dordevo.adx.sdk.adboost.b.AdCallback;

/**
 * House banner: holds the banner view of a self ad, sized by setAdSize.
 */
public class BannerAdView extends RelativeLayout {

    private SelfAdView bannerAdapter = new SelfAdView();
    AdCallback adListener;
    BannerAdSize adSize = BannerAdSize.BANNER;
    View view;
    boolean isReady;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        // Cleared so a result from an earlier load does not count for this one.
        isReady = false;
        // Style and listener are set before load so this load uses them. A later setAdSize has no
        // effect until the next loadAd.
        bannerAdapter.setAdStyle(adSize);
        bannerAdapter.setListener(new BannerAdAdapterListener(this));
        bannerAdapter.load(getContext());
    }

    public boolean isReady() {
        return isReady;
    }

    public void showAd() {
        bannerAdapter.reportShow();
    }
}
