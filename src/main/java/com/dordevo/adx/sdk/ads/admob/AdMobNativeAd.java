/*
 * Keeps one MEDIUM_RECTANGLE AdMob AdView per current activity, each wrapped in a NativeAdSlot
 * stored in nativeSlots. Load, show, the ready check, pause and resume all work out the same key
 * from GdprManager.activity or AppContext.context, so they act on the slot of whichever activity
 * is current. loadAd creates and binds a slot the first time a key is seen, then asks that slot to
 * load. NativeSlotListener marks the slot loaded, and show moves its AdView into the container and
 * clears the flags. onDestroy destroys and drops the slot of the activity being destroyed.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * AdMob 原生广告。
 *
 * 使用 MEDIUM_RECTANGLE 尺寸的 AdView 渲染，按当前 Activity（没有时按应用上下文）
 * 的 hashCode 分别保存一个广告位。
 */
public final class AdMobNativeAd extends BaseAdapter {
    /**
     * Created once at class load; the private constructor makes every caller share this adapter
     * and its slot map.
     */
    private static AdMobNativeAd instance = new AdMobNativeAd();
    /**
     * Each key is the hashCode of GdprManager.activity. Without that activity the key is the
     * hashCode of AppContext.context, and -1 when both are null. Every method but onDestroy, which
     * takes the destroyed activity's, works out the key again, so a slot is reached only while the
     * same activity is current.
     */
    private Map<Integer, NativeAdSlot> nativeSlots = new HashMap<Integer, NativeAdSlot>();

    private AdMobNativeAd() {
    }

    public static AdMobNativeAd getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // A repeat call while loading is skipped, but a call with null data still goes on to
        // super.loadAd.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (!canLoad()) {
            return;
        }
        try {
            int hash = -1;
            if (GdprManager.activity != null) {
                hash = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            // onAdInit fires only when a slot is created, so later loads for the same key reuse
            // the slot and its AdView without reporting init again.
            if (!this.nativeSlots.containsKey(hash)) {
                NativeAdSlot slot = new NativeAdSlot();
                slot.bind(adData);
                this.nativeSlots.put(hash, slot);
                listener.onAdInit(adData, adData.adId);
            }
            // After the put above this is true, so every load that gets this far sends a request
            // from the slot.
            if (this.nativeSlots.containsKey(hash)) {
                this.nativeSlots.get(hash).loadAd();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "AdMobNative loadAd error!", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            int hash = -1;
            if (GdprManager.activity != null) {
                hash = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            // Without a slot for the current key show does nothing and the adapter's loaded flag
            // is left as it was.
            if (this.nativeSlots.containsKey(hash)) {
                this.nativeSlots.get(hash).bindView(page);
                // The adapter's flag is cleared even when bindView returned early for lack of a
                // container; the slot's own flag then stays set, so isReady can still report true.
                this.loaded = false;
            }
        } catch (Exception e) {
            listener.onAdError(adData, "bindView error!", e);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the current key's slot, not from the adapter's loaded field; with
        // no slot, or after an exception, the answer is false.
        try {
            int hash = -1;
            if (GdprManager.activity != null) {
                hash = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            if (this.nativeSlots.containsKey(hash)) {
                return this.nativeSlots.get(hash).isLoaded();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "ready error!", e);
        }
        return false;
    }

    @Override
    public String getPlatformName() {
        return "admob";
    }

    @Override
    public void onPause(Activity activity) {
        // The activity argument goes only to the base class; the slot paused is the one for the
        // current key.
        super.onPause(activity);
        try {
            int hash = -1;
            if (GdprManager.activity != null) {
                hash = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            if (this.nativeSlots.containsKey(hash)) {
                this.nativeSlots.get(hash).pause();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onPause error!",e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // As with onPause, the slot resumed is found by the current key, not by the activity
        // passed in.
        super.onResume(activity);
        try {
            int hash = -1;
            if (GdprManager.activity != null) {
                hash = GdprManager.activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            if (this.nativeSlots.containsKey(hash)) {
                this.nativeSlots.get(hash).resume();
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onResume error!",e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        try {
            // The key is the destroyed activity's own. Removing the slot means the next load
            // creates a new slot and a new AdView.
            int hash = -1;
            if (activity != null) {
                hash = activity.hashCode();
            } else if (AppContext.context != null) {
                hash = AppContext.context.hashCode();
            }
            // A key with no slot, such as an activity that never loaded, leaves the map unchanged.
            if (this.nativeSlots.containsKey(hash)) {
                this.nativeSlots.get(hash).destroy();
                this.nativeSlots.remove(hash);
            }
        } catch (Exception e) {
            listener.onAdError(adData, "onDestroy error!",e);
        }
    }

    /**
     * Holds one AdView with its own loaded flag and AdData; as an inner class it uses the
     * adapter's listener and container.
     */
    class NativeAdSlot {
        // 所属的原生广告实例，供监听器回调使用
        final AdMobNativeAd outer = AdMobNativeAd.this;
        /**
         * Set by NativeSlotListener.onAdLoaded and cleared by bindView; read through isLoaded().
         */
        boolean loaded;
        AdData adData;
        private AdView adView;


        /**
         * Each call replaces adData, but the AdView, with its unit id, size and listener, is built
         * only on the first call. loadAd calls this once per slot, right after creating it.
         */
        public void bind(AdData adData) {
            this.adData = adData;
            if (adView == null) {
                adView = new AdView(AppContext.context);
                adView.setAdUnitId(adData.adId);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdListener(createListener());

                // CENTER_IN_PARENT is a RelativeLayout rule, so the ad is centered when the
                // container is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Builds the same request as the banner and interstitial: a test device when one is set,
         * and an extras bundle only if the family rule or missing consent applies. Example: family
         * flag on and agreed false give a bundle with is_designed_for_families true and npa "1".
         */
        public void loadAd() {
            try {
                AdRequest.Builder builder = new AdRequest.Builder();
                if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                    builder.addTestDevice(SdkConfig.testDeviceId);
                }
                AdRequest request;
                Bundle bundle = null;
                if (RuleMatcher.hasFamilyFlag()) {
                    Logger2.log("AdMobNative", "loadAd", AdMobNativeAd.this.getPlatformName(), "native", this.adData.page, "for family");
                    bundle = new Bundle();
                    bundle.putBoolean("is_designed_for_families", true);
                }
                if (!SdkConfig.agreed) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("npa", "1");
                }
                if (bundle != null) {
                    request = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build();
                } else {
                    request = builder.build();
                }
                // The outcome comes back through NativeSlotListener; an exception thrown here is
                // passed to onAdError.
                listener.onAdStartLoad(adData);
                adView.loadAd(request);
            } catch (Exception e) {
                listener.onAdError(adData, "loadAd error!",e);
            }
        }

        public void bindView(String page) {
            // With no container nothing is shown, no show is reported and the slot's loaded flag
            // stays as it was.
            if (container == null || adView == null) {
                return;
            }
            adData.page = page;
            // The AdView is taken from the container of an earlier show, then the container is
            // cleared so it holds only this AdView.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.removeAllViews();
            Logger2.log("AdMobNative", "bindView", "admob", "adView is null ?  ==>", this.adData.page, (this.adView == null) + "");
            container.addView(adView);
            // The ad's child views cannot take focus.
            container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Show is reported after the AdView is in the container, and loaded is then cleared so
            // the same load is not reported ready again.
            listener.onAdShow(adData);
            loaded = false;
        }

        private AdListener createListener() {
            return new NativeSlotListener(this);
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * The reference is kept after destroy; onDestroy removes the whole slot right after, so
         * the view is not reused.
         */
        public void destroy() {
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Exception e) {
                    listener.onAdError(adData, "destroy",e);
                }
            }
        }

        /**
         * Errors from pause and resume are reported to the listener, not thrown, so a lifecycle
         * callback is never cut short by them.
         */
        public void pause() {
            if (adView != null) {
                try {
                    adView.pause();
                } catch (Exception e) {
                    listener.onAdError(adData, "pause",e);
                }
            }
        }

        public void resume() {
            if (adView != null) {
                try {
                    adView.resume();
                } catch (Exception e) {
                    listener.onAdError(adData, "resume",e);
                }
            }
        }
    }
}
