package com.dordevo.adx.sdk.ads.adapter.batmobi;

import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.mnt.Ad;

/**
 * Batmobi native ("batmobi").
 */
public final class BatmobiNativeAdapter extends BaseAdapter {

    private static BatmobiNativeAdapter instance = new BatmobiNativeAdapter();
    private Ad ad;

    private BatmobiNativeAdapter() {
    }

    public static BatmobiNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "batmobi";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            ad = BatmobiAdEvents.load(this, Ad.NATIVE);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady() && container != null) {
            showView(page, ad.getView());
        }
    }

    /**
     * The loaded SDK ad, for the host to draw itself (AdsAgent.getNativeAds).
     */
    public Ad getNativeAd() {
        return isReady() ? ad : null;
    }
}
