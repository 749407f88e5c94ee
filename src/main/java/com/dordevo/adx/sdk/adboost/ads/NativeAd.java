/*
 * Builds and serves a native ad view for a self-promoted app. load fails with NETWORK_ERROR when
 * the SDK is disabled and with NO_FILL when the native placement has no ad. Otherwise render
 * inflates the layout, picks an ad and one of its "l" images, and fills the title, description,
 * image and action button. It then posts a NativeAttachRunnable that hands the view to onAdShown.
 * Clicks on the root view or the button both end in handleClick, and reportShow logs a show; both
 * set adData.res to the chosen image URL before reporting.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.AdSlotConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.model.SelfImageInfo;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.Random;

public class NativeAd implements AdUnit {
    /**
     * Package-private so NativeAttachRunnable can detach it and pass it to the listener.
     */
    View adView;
    private Context context;
    /**
     * Package-private because NativeAttachRunnable calls onAdShown on it directly.
     */
    AdEventListener listener;
    private SelfAdData adData;
    /**
     * The image chosen in render; reportShow and handleClick copy its imgurl into adData.res.
     */
    private SelfImageInfo imageInfo;


    public static boolean isAvailable() {
        return SelfAdManager.hasSelfAd(AdPlacement.nativePlacement);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        if (!SdkConfig.enabled) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!isAvailable()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        render();
    }

    private void render() {

        // the configured style picks the layout; unknown styles fall back to the default one
        AdSlotConfig slotConfig = AdBoostConfig.getInstance().getSlotConfig("native");
        // -1 means no known template. For example, template "n2" stays -1 and falls back to
        // dordevo_native_1, as does a missing slot config.
        int id = -1;
        if (slotConfig != null) {
            switch (slotConfig.getTemplate()) {
                case "n1":
                    id = R.layout.dordevo_native_1;
                    break;
                default:
                    id = -1;
                    break;
            }
        }

        int layoutId = id == -1 ? R.layout.dordevo_native_1 : id;
        // Inflates with the application context from AppContext, not the context given to load.
        LayoutInflater inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own params are dropped, so full-size params are set on the
        // next lines.
        adView = inflater.inflate(layoutId, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(params);

        // This may yield no ad; a null result, or an ad without an "l" image, ends in NO_FILL
        // below.
        adData = SelfAdManager.pickSelfAd(AdPlacement.nativePlacement);

        boolean hasImage = false;
        if (adData != null) {
            imageInfo = adData.getRandomImageByType("l");
            hasImage = imageInfo != null;
        }

        // On this path the inflated adView is left unused and no onAdShown is posted.
        if (!hasImage) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }

        TextView title = (TextView) adView.findViewById(R.id.dordevo_adTitle);
        TextView desc = (TextView) adView.findViewById(R.id.dordevo_adDesc);
        ImageView imageView = (ImageView) adView.findViewById(R.id.dordevo_adMedia);
        TextView action = (TextView) adView.findViewById(R.id.dordevo_adAction);
        if (title != null) {
            title.setText(adData.title);
        }
        if (desc != null) {
            desc.setText(adData.sdesc);
        }
        if (imageView != null && adData != null && imageInfo != null) {
            // Records the displayed image so later show and click reports carry the same URL.
            adData.res = imageInfo.imgurl;
            ImageLoader.getInstance().display(SdkConfig.buildImageUrl(SdkConfig.imgDomain, imageInfo.imgurl), imageView);
        }
        if (action != null) {
            // nextInt(2) yields 0 or 1, so each label is picked about half the time.
            Random rand = new Random();
            int index = rand.nextInt(2);
            if (index == 0) {
                action.setText(R.string.dordevo_play_now);
            } else {
                action.setText(R.string.dordevo_start_now);
            }
            // The button and the root view share handleClick, so tapping either one opens and
            // reports the ad the same way.
            action.setOnClickListener(new NativeButtonClickListener(this));
            tryChangeActionColor(action);
        }
        adView.setOnClickListener(new NativeAdRootClickListener(this));
        if (listener != null) {
            // Posted only when a listener is set, since the runnable calls it without a check. The
            // post delays onAdShown until the handler runs it, after render returns.
            GdprManager.handler.post(new NativeAttachRunnable(this));
        }
    }

    /**
     * Every show is logged, but the report call is made only when reports are enabled.
     */
    public void reportShow() {
        if (adData != null) {
            try {
                Logger2.log(AdPlacement.adboostPlacement, AdPlacement.nativePlacement, null, "show==>" + adData.pkgname);
                if (AdBoostSettings.reportEnabled) {
                    // The report carries the image URL from render in adData.res.
                    adData.res = imageInfo.imgurl;
                    AdReporter.report(AdPlacement.nativePlacement, null, AdReporter.SHOW, adData);
                }
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
    }

    private void tryChangeActionColor(TextView view) {
        // Fallback color, used when no buttonColor is configured or when it fails to parse.
        String defaultColor = "#4CBE99";
        int colorToSet = Color.parseColor(defaultColor);
        try {
            if (!TextUtils.isEmpty(AdBoostConfig.getInstance().buttonColor)) {
                // buttonColor is stored without '#', so "FF5722" becomes "#FF5722". A bad value
                // makes parseColor throw; the exception is logged and the default stays.
                colorToSet = Color.parseColor("#" + AdBoostConfig.getInstance().buttonColor);
            }
        } catch (Exception e) {
            Logger2.log(e);
        }

        view.setBackgroundColor(colorToSet);
    }


    /**
     * Shared by the button and root click listeners. It opens the ad, notifies onAdClicked, then
     * reports when reports are enabled; exceptions are logged, not thrown.
     */
    final void handleClick(){
        try {
            if (adData != null) {
                Logger2.log(AdPlacement.adboostPlacement, AdPlacement.nativePlacement, null, "click==>" + adData.pkgname);
                // The ad is opened before onAdClicked and the report, so the listener hears of the
                // click only after openAd returns.
                AdBoostUtil.openAd(AppContext.context, adData, AdPlacement.nativePlacement);
                if (listener != null) {
                    listener.onAdClicked(this);
                }
                adData.res = imageInfo.imgurl;
                if (AdBoostSettings.reportEnabled) {
                    AdReporter.report(AdPlacement.nativePlacement, null, AdReporter.CLICK, adData);
                }
            }
        } catch (Exception e) {
            Logger2.log("adClick e", e);
        }
    }
}
