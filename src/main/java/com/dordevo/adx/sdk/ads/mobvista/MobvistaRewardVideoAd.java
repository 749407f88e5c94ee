/*
 * Adapts the Mobvista reward video handler to the SDK's video adapter as one eagerly created
 * instance. loadAd gets the unit id from adData.adId. On first use it builds the handler,
 * registers a connectivity receiver on GdprManager.activity and attaches a
 * MobvistaRewardVideoListener, then starts a load. That listener keeps ready and loading in step
 * with the handler's events. isReady also asks the handler, show passes a reward name, and
 * onDestroy unregisters the receiver.
 */
package com.dordevo.adx.sdk.ads.mobvista;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.mobvista.msdk.videocommon.download.NetStateOnReceive;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.common.AdConfig;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;

public class MobvistaRewardVideoAd extends BaseVideoAdapter {

    private MobvistaRewardVideoAd() {
    }

    private static MobvistaRewardVideoAd instance = new MobvistaRewardVideoAd();

    public static MobvistaRewardVideoAd getInstance() {
        return instance;
    }

    private MVRewardVideoHandler rewardHandler;
    private NetStateOnReceive netStateReceiver;
    private String unitId;

    @Override
    public void show(String page) {
        // Expects a prior load, since adData and rewardHandler are used directly.
        this.adData.page = page;
        // With no AdConfig.rewardName the handler gets the name "Virtual Item" and amount "1";
        // otherwise it gets only the configured name.
        if (TextUtils.isEmpty(AdConfig.rewardName)) {
            rewardHandler.show("Virtual Item", "1");
        } else {
            rewardHandler.show(AdConfig.rewardName);
        }
    }

    @Override
    public void loadAd(AdData adData) {
        // Skips a new load while one is in progress, unless adData is null.
        if (loading && adData!=null){
            return;
        }
        super.loadAd(adData);
        if (!canLoad()){
            return;
        }

        // adId must split into exactly three underscore parts, and the third is the unit id; any
        // other shape ends the load with no callback.
        if (!TextUtils.isEmpty(this.adData.adId)) {
            String[] adArr = this.adData.adId.split("_");
            if (adArr.length != 3) {
                return;
            }
            unitId = adArr[2];
        }
        try {
            if (this.rewardHandler == null) {
                // Handler, receiver and listener are set up only once. An exception anywhere in
                // setup or load lands in the catch and is reported as a load error.
                MobVistaConstans.IS_DOWANLOAD_FINSH_PLAY = true;
                this.rewardHandler = new MVRewardVideoHandler(GdprManager.activity, unitId);
                this.netStateReceiver = new NetStateOnReceive();
                IntentFilter filter = new IntentFilter();
                // The receiver listens for connectivity changes until onDestroy removes it.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                GdprManager.activity.registerReceiver(netStateReceiver, filter);
                this.rewardHandler.setRewardVideoListener(createRewardListener());
            }
            this.rewardHandler.load();
            adListener.onAdStartLoad(this.adData);
        } catch (Exception e) {
            adListener.onAdError(this.adData, "load Video error!",e);
        }
    }

    private RewardVideoListener createRewardListener() {
        return new MobvistaRewardVideoListener(this);
    }

    @Override
    public boolean isReady() {
        // Both this adapter's flag and the handler must report ready; rewardHandler is
        // dereferenced, so this needs a prior loadAd.
        return ready && rewardHandler.isReady();
    }

    @Override
    public String getPlatformName() {
        return "mobvista";
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        try{
            // unregisterReceiver throws if the receiver was never registered, for example when no
            // load ever created it. The failure is only logged, with adData's type and page when
            // adData exists.
            GdprManager.activity.unregisterReceiver(netStateReceiver);
        }catch (Exception e){
            if (adData!=null) {
                Logger2.log("MobvistaVideo","onDestroy","mobvista",adData.type,adData.page," mobvista unregisterReceiver!");
            }else {
                Logger2.log("MobvistaVideo","onDestroy","mobvista",null,null," mobvista unregisterReceiver!");
            }
        }
    }
}
