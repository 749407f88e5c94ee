package com.dordevo.adx.sdk.ads.adxmi;

import com.adxmi.android.AdxmiVideoAd;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Adxmi rewarded video ("adxmi"), of the slot in "<appId>_<secret>_<slot>". Its events reach the
 * listener through AdxmiRewardVideoListener.
 */
public final class VideoAdHolder extends BaseVideoAdapter {

    /**
     * The unit an AdxmiVideoAd was loaded for, as its listener reports it.
     */
    static class VideoAdCallbackHolder {
        VideoAdHolder videoAd;
        AdData adData;
    }

    private static VideoAdHolder instance = new VideoAdHolder();
    private AdxmiVideoAd ad;

    private VideoAdHolder() {
    }

    public static VideoAdHolder getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "adxmi";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        String[] ids = adData == null || adData.adId == null ? new String[0] : adData.adId.split("_");
        if (canLoad() && ids.length >= 3) {
            VideoAdCallbackHolder holder = new VideoAdCallbackHolder();
            holder.videoAd = this;
            holder.adData = adData;
            ad = new AdxmiVideoAd(AppContext.context, ids[2]);
            ad.setVideoAdListener(new AdxmiRewardVideoListener(holder));
            listener.onAdStartLoad(adData);
            ad.load();
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            ad.show();
        }
    }
}
