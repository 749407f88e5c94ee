/*
 * Adapts Vungle video to BaseVideoAdapter as one shared instance, with the same two-path load as
 * the interstitial adapter. Before Vungle is initialized, loadAd keeps the AdData and calls
 * VungleManager.init, and VungleInitCallback later runs enable and loadInternal(1). After that,
 * loadAd runs the base load and then loadInternal(0). Vungle.loadAd and Vungle.playAd report back
 * through VungleVideoLoadCallback and VungleVideoPlayCallback.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.rule.Logger2;

public final class VungleVideoAdapter extends BaseVideoAdapter {

    private static VungleVideoAdapter instance = new VungleVideoAdapter();

    private VungleVideoAdapter() {
    }

    public static VungleVideoAdapter getInstance() {
        return instance;
    }

    /**
     * Holds the last parsed id. It is kept when a new adId has no usable underscore.
     */
    public String placementId = "";

    private final LoadAdCallback loadCallback = new VungleVideoLoadCallback(this);

    protected final PlayAdCallback playCallback = new VungleVideoPlayCallback(this);

    @Override
    public void loadAd(AdData adData) {
        if (adData != null)
            this.adData = adData;

        if (!Vungle.isInitialized()) {
            VungleManager.getInstance().init();
        } else {
            if (loading && adData != null) {  //避免重复请求
                return ;
            }
            super.loadAd(adData);
            loadInternal(0);
        }

    }

    public void loadInternal(int flag) {
        // Flag 1 covers the deferred path, where loadAd returned before calling the base load.
        if (flag == 1) {

            super.loadAd(adData);

        }

        // adId is "<prefix>_<placementId>"
        if (adData != null && !TextUtils.isEmpty(adData.adId)) {
            // Splits at the first underscore, so "v_abc_1" gives "abc_1". An idx of 0 or -1 leaves
            // placementId unchanged.
            int idx = adData.adId.indexOf("_");
            if (idx > 0) {
                placementId = adData.adId.substring(idx + 1);
            }
        }
        if (!TextUtils.isEmpty(placementId)) {
            Logger2.logAd("VungleVideo", "onAdStartLoad", "nvungle", "video", null, "load ad, id = " + placementId);
            Vungle.loadAd(placementId, loadCallback);
        }

    }

    @Override
    public boolean isReady() {
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public String getPlatformName() {
        return "nvungle";
    }

    @Override
    public void show(String page) {
        adData.page = page;
        if (isReady()) {

            AdConfig config = new AdConfig();
            // Playback rotates automatically, and the back button is not enabled right away.
            config.setAutoRotate(true);
            config.setBackButtonImmediatelyEnabled(false);

            Vungle.playAd(placementId, config, playCallback);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    public void enable() {
        loading = true;
    }
}
