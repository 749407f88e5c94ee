/*
 * Shows rewarded video ads through one RewardedVideoHolder per key, kept in adHolders by this
 * process-wide singleton. loadAd creates and initializes the holder on first use, reporting
 * onAdInit only then, and asks it to load. show, onResume, onPause and isReady look up the holder
 * under the same key and forward to it, while onDestroy destroys and removes it. Each holder owns
 * a rewarded video ad object whose events go to RewardedVideoListener, which sets the holder's
 * loaded flag and reports to the adapter's listener.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public final class AdMobVideoAdapter extends BaseVideoAdapter {

    // Holders are keyed by the current activity, falling back to the application context
    private Map<Integer, RewardedVideoHolder> adHolders = new HashMap<>();

    private static AdMobVideoAdapter instance = new AdMobVideoAdapter();

    private AdMobVideoAdapter() {
    }

    public static AdMobVideoAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // A repeat call while loading is dropped unless data is null.
        if (loading && data != null) return;

        super.loadAd(data);
        if (!canLoad()) return;
        try {
            // The key is the GDPR activity's hash, else the application context's hash, else -1.
            // Every method here derives it the same way, or it would miss the holder; onDestroy
            // takes the destroyed activity's.
            int key = -1;
            if (GdprManager.activity != null) {
                key = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            // onAdInit fires only when the holder for this key is new; after onDestroy removes it,
            // the next load builds and reports a fresh one.
            if (!adHolders.containsKey(key)) {
                RewardedVideoHolder adHolder = new RewardedVideoHolder();
                adHolder.initAd(adData);
                adHolders.put(key, adHolder);
                listener.onAdInit(adData, adData.adId);
            }
            if (adHolders.containsKey(key)) {
                // Loading goes through the holder, which owns the ad object and builds the
                // request.
                adHolders.get(key).loadAd();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "AdMobVideo loadAd error!", e);
        }
    }

    @Override
    public void show(String space) {
        try {
            int key = -1;
            if (GdprManager.activity != null) {
                key = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            // With no holder for the current key, show does nothing and reports no error.
            if (adHolders.containsKey(key)) {
                adHolders.get(key).showAd(space);
            }
        } catch (Exception e) {
            listener.onAdError(adData, "showVideo error!", e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        try {
            int key = -1;
            if (GdprManager.activity != null) {
                key = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            if (adHolders.containsKey(key)) {
                adHolders.get(key).resumeAd(activity);
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onResume error!", e);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        try {
            int key = -1;
            if (GdprManager.activity != null) {
                key = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            if (adHolders.containsKey(key)) {
                adHolders.get(key).pauseAd(activity);
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onPause error!", e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        try {
            int key = -1;
            // Here the key comes from the destroyed activity itself, not from
            // GdprManager.activity; if the two differ, the holder under the other key stays in the
            // map.
            if (activity != null) {
                key = activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            if (adHolders.containsKey(key)) {
                adHolders.get(key).destroyAd(activity);
                // Removing the holder after destroy means this key starts over on the next loadAd.
                adHolders.remove(key);
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onDestroy error!", e);
        }
    }

    @Override
    public String getPlatformName() {
        return "admob";
    }

    @Override
    public boolean isReady() {
        try {
            int key = -1;
            if (GdprManager.activity != null) {
                key = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                key = AppContext.context.hashCode();
            }
            // Readiness is the holder's loaded flag, set by RewardedVideoListener; no holder, or
            // an exception, gives false.
            if (adHolders.containsKey(key)) {
                return adHolders.get(key).isLoaded();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onDestroy error!", e);
        }
        return false;
    }

    /**
     * Ties one rewarded video ad object to the adData it was set up with; it reaches the outer
     * adapter's listener directly, and RewardedVideoListener reaches it through adapter.
     */
    class RewardedVideoHolder {
        final AdMobVideoAdapter adapter = AdMobVideoAdapter.this;
        private RewardedVideoAd rewardedVideoAd;
        AdData adData;
        /**
         * True from a successful load until the ad closes; showAd checks it.
         */
        boolean loaded;

        public void initAd(AdData adData) {
            this.adData = adData;
            // The ad object is made once per holder, and a later initAd only replaces adData; if
            // creation fails, rewardedVideoAd stays null and loadAd and the lifecycle calls skip
            // it.
            if (rewardedVideoAd == null) {
                try {
                    MobileAds.initialize(AppContext.context);
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppContext.context);
                    rewardedVideoAd.setRewardedVideoAdListener(createListener());
                } catch (Exception e) {
                    listener.onAdError(adData, "initAd error!", e);
                }
            }
        }

        public void loadAd() {
            try {
                if (rewardedVideoAd != null) {
                    AdRequest.Builder builder = new AdRequest.Builder();

                    if (!TextUtils.isEmpty(SdkConfig.testDeviceId))
                        builder.addTestDevice(SdkConfig.testDeviceId);

                    Bundle bundle = null;
                    // Only the missing-consent npa extra applies here; this request has no family
                    // flag.
                    if (!SdkConfig.agreed) {
                        if (bundle == null) bundle = new Bundle();
                        bundle.putString("npa", "1");
                    }

                    AdRequest adRequest;
                    // As in the native adapter, any bundle also tags the request for
                    // child-directed treatment.
                    if (bundle != null)
                        adRequest = builder.addNetworkExtrasBundle(
                                AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build();
                    else
                        adRequest = builder.build();

                    // onAdStartLoad is reported just before the request goes out.
                    listener.onAdStartLoad(adData);
                    rewardedVideoAd.loadAd(adData.adId, adRequest);
                }
            } catch (Exception e) {
                listener.onAdError(adData, "loadAd error!", e);
            }
        }

        private RewardedVideoAdListener createListener() {
            return new RewardedVideoListener(this);
        }

        public void showAd(String space) {
            // Before a load succeeds, or after the ad has closed, showAd does nothing; page is set
            // only when a show is attempted.
            if (isLoaded()) {
                try {
                    adData.page = space;
                    rewardedVideoAd.show();
                } catch (Exception e) {
                    listener.onAdError(adData, "show error!", e);
                }
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void resumeAd(Activity activity) {
            // Resume, pause and destroy each skip a holder whose ad object was never made, and
            // report their own failures under short labels.
            if (rewardedVideoAd != null) {
                try {
                    rewardedVideoAd.resume(activity);
                } catch (Exception e) {
                    listener.onAdError(adData, "resume", e);
                }
            }
        }

        public void pauseAd(Activity activity) {
            if (rewardedVideoAd != null) {
                try {
                    rewardedVideoAd.pause(activity);
                } catch (Exception e) {
                    listener.onAdError(adData, "pause", e);
                }
            }
        }

        public void destroyAd(Activity activity) {
            if (rewardedVideoAd != null) {
                try {
                    rewardedVideoAd.destroy(activity);
                } catch (Exception e) {
                    listener.onAdError(adData, "destroy", e);
                }
            }
        }
    }
}
