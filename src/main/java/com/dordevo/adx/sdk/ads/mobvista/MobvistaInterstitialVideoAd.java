/*
 * Adapts the Mobvista interstitial video handler to the SDK's interstitial adapter as one eagerly
 * created instance. loadAd takes the unit id from adData.adId, builds the handler once with a
 * MobvistaInterstitialVideoListener, and starts a load. That listener updates ready and loading
 * and reports results through adListener. show plays the video only after ready is set.
 */
package com.dordevo.adx.sdk.ads.mobvista;

import android.text.TextUtils;

import com.mobvista.msdk.interstitialvideo.out.InterstitialVideoListenr;
import com.mobvista.msdk.interstitialvideo.out.MVInterstitialVideoHandler;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;

import java.util.HashMap;
import java.util.Map;

public class MobvistaInterstitialVideoAd extends BaseInterstitialAd {

    private MVInterstitialVideoHandler videoHandler;
    private String unitId;
    private MobvistaInterstitialVideoAd() {
    }

    private static MobvistaInterstitialVideoAd instance = new MobvistaInterstitialVideoAd();

    public static MobvistaInterstitialVideoAd getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData adData) {
        // A load in progress is not restarted for new adData, but a call with null adData still
        // goes on to super.loadAd and canLoad.
        if (loading && adData!=null){
            return;
        }
        super.loadAd(adData);
        // Reported under a new AdData built from the platform name and the interstitial type,
        // since there is no adData to report.
        if (this.adData == null) {
            adListener.onAdError(new AdData(getPlatformName(), "interstitial"), "adData is null!", null);
            return;
        }
        if (!canLoad()){
            return;
        }
        try {
            // An empty adId keeps any unitId set by an earlier load.
            if (!TextUtils.isEmpty(this.adData.adId)) {
                // adId must split on underscores into exactly three parts, and the third is the
                // unit id. For example "a_b_123" gives unit id 123; any other count ends the load
                // with no callback.
                String[] adArr = this.adData.adId.split("_");
                if (adArr.length != 3) {
                    return;
                }
                unitId = adArr[2];
            }
            // The handler is created once, so the unit id from that first creation stays fixed;
            // later adIds change only the unitId field.
            if (this.videoHandler == null) {
                Map<String, Object> canshu = new HashMap<>();
                canshu.put("unit_id", unitId);
                this.videoHandler = new MVInterstitialVideoHandler(GdprManager.activity, (String) canshu.get("unit_id"));
                this.videoHandler.setRewardVideoListener(createVideoListener());
            }
            this.videoHandler.load();
            adListener.onAdStartLoad(this.adData);
        } catch (Exception e) {
            adListener.onAdError(this.adData, "load ad error!",e);
        }
    }

    private InterstitialVideoListenr createVideoListener() {
        return new MobvistaInterstitialVideoListener(this);
    }

    @Override
    public void show(String page) {
        // Does nothing until a load has succeeded; otherwise it records the page on adData, which
        // later callbacks carry.
        if (videoHandler != null && ready) {
            adData.page = page;
            videoHandler.show();
        }
    }
    @Override
    public boolean isReady() {
       return ready;
    }

    @Override
    public String getPlatformName() {
        return "mobvista";
    }
}
