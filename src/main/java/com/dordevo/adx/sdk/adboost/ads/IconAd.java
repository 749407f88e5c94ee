/*
 * Icon ad that picks a self ad for the icon placement, shows its icon in an ImageView, and hands
 * that view to the listener through IconShowRunnable on GdprManager's handler. Clicks, from the
 * view or from the static onIconClicked entry point, open AdActivity when an icon template exists,
 * and otherwise open the ad itself through AdBoostUtil. load must come after setListener, since
 * load reports its errors to the listener and the view is handed over only while a listener is
 * set.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;

public class IconAd implements AdUnit {

    /**
     * These fields are package-visible because IconShowRunnable reads the view, the ad data and
     * the listener.
     */
    ImageView iconView;
    SelfAdData adData;
    private Context context;
    AdEventListener listener;

    public static void onIconClicked() {
        try {
            // Picks a fresh ad on every call rather than reusing one an instance displayed;
            // nothing happens when none is available.
            SelfAdData adData = SelfAdManager.pickSelfAd(AdPlacement.iconPlacement);
            if (adData != null) {
                Logger2.event(AdPlacement.adboostPlacement, AdPlacement.iconPlacement, null, "clicked");
                if (RuleMatcher.hasIconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppContext.context, AdActivity.class);
                        intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppContext.context.startActivity(intent);
                    }
                } else {
                    if (adData != null) {
                        // Without a template the ad opens directly, with the icon recorded as its
                        // res.
                        adData.res = adData.icon;
                        AdBoostUtil.openAd(GdprManager.activity, adData, AdPlacement.iconPlacement);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("IconManager adClick e", e);
        }
    }

    public static boolean isReady() {
        return SelfAdManager.canShowSelfAd(AdPlacement.iconPlacement, null);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        // A disabled SDK reports NETWORK_ERROR before availability is checked; either failure
        // returns without creating a view.
        if (!SdkConfig.enabled) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }

        if (!isReady()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        show();
    }

    private void show() {
        try {
            iconView = new ImageView(context);
            // The pick can still return null after isReady passed, so NO_FILL is reported here as
            // well.
            adData = SelfAdManager.pickSelfAd(AdPlacement.iconPlacement);

            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }
            if (iconView != null && adData != null) {
                if (adData != null) {
                    adData.res = adData.icon;
                }
                Logger2.event(AdPlacement.adboostPlacement, AdPlacement.iconPlacement, null, "show " + adData.pkgname);
                ImageLoader.getInstance().display(adData.iconurl, iconView);
            }
            // The icon fills whatever container the listener adds it to.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(params);

            iconView.setOnClickListener(new IconClickListener(this));

            // The show runnable calls the listener without a null check, so it is posted only when
            // one is set; without a listener nothing is shown or reported.
            if (listener != null) {
                GdprManager.handler.post(new IconShowRunnable(this));
            }

        } catch (Exception e) {
            Logger2.error("cache Icon error", e);
        }
    }

    /**
     * Opens the ad the same way onIconClicked does, but for the ad this instance displayed. Then
     * it notifies the listener, reports when reports are enabled, and logs last.
     */
    public void handleClick() {
        try {
            if (adData != null) {
                // res is set before either path, so the activity extra and openAd both carry the
                // icon as res.
                adData.res = adData.icon;
                if (RuleMatcher.hasIconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppContext.context, AdActivity.class);
                        intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppContext.context.startActivity(intent);
                    }
                } else {
                    // Opens against GdprManager.activity, not the context given to load.
                    AdBoostUtil.openAd(GdprManager.activity, adData, AdPlacement.iconPlacement);
                }

                if (listener != null) {
                    listener.onAdClicked(this);
                }
                if (AdBoostSettings.reportEnabled) {
                    AdReporter.report(AdPlacement.iconPlacement, null, AdReporter.CLICK, adData);
                }
                Logger2.event(AdPlacement.adboostPlacement, AdPlacement.iconPlacement, null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            Logger2.error("IconManager adClick e", e);
        }
    }

}
