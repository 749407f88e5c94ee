/*
 * Self ad view that renders a native layout when the style is MEDIUM_RECTANGLE, and a banner
 * layout for any other style, including none. Each path picks an ad for its own placement, fills
 * in title, description, image and a randomly chosen action label, and routes clicks on the root
 * and on the action button to handleClick. When rendering ends without a fill error and a listener
 * is set, SelfAdAttachRunnable is posted to hand the view to the listener; a fill error returns
 * before that post. setAdStyle and setListener must precede load, because load renders at once.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.BannerAdSize;
import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;
import com.dordevo.adx.sdk.adboost.model.AdSlotConfig;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.model.SelfImageInfo;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.util.Random;

public class  SelfAdView implements AdUnit {

    /**
     * Package-visible so SelfAdAttachRunnable can detach the view and pass it to the listener.
     */
    View adView;
    private Context context;
    private SelfAdData adData;
    private BannerAdSize adStyle;
    AdEventListener listener;

    /**
     * These four are filled only by the banner path; the native path uses locals.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView actionView;

    public void setAdStyle(BannerAdSize size) {
        this.adStyle = size;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * load stores the context that the banner inflate and handleClick's openAd use later.
     */
    public void load(Context context) {
        this.context = context;
        render();
    }

    private void render() {
        if (adStyle == BannerAdSize.MEDIUM_RECTANGLE) {
            int layoutResId = -1;
            AdSlotConfig config = AdBoostConfig.getInstance().getSlotConfig("native");
            if (config != null) {
                // Only the n1 template is known, and it maps to the same layout as the fallback,
                // so every configured template renders dordevo_native_1.
                switch (config.getTemplate()) {
                    case "n1":
                        layoutResId = R.layout.dordevo_native_1;
                        break;
                }
            }
            if (layoutResId == -1) {
                layoutResId = R.layout.dordevo_native_1;
            }
            // The native view is inflated from the app context, whereas the banner path inflates
            // with the context given to load.
            adView = ((LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutResId, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(params);

            // The view is inflated before the ad is picked, so a fill failure still leaves adView
            // set, but it is never posted.
            adData = SelfAdManager.pickSelfAd(AdPlacement.nativePlacement);

            boolean showSelf = true;
            SelfImageInfo image = null;
            if (adData != null) {
                // A native fill needs both an ad and an "l" type image; if either is missing,
                // NO_FILL is reported.
                image = adData.getRandomImageByType("l");
                if (image == null) {
                    showSelf = false;
                }
            } else {
                showSelf = false;
            }
            if (!showSelf) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }
            // The layout may omit any of these views; each one that is missing is skipped.
            TextView adTitle = (TextView) adView.findViewById(R.id.dordevo_adTitle);
            TextView adDesc = (TextView) adView.findViewById(R.id.dordevo_adDesc);
            ImageView adMedia = (ImageView) adView.findViewById(R.id.dordevo_adMedia);
            TextView adAction = (TextView) adView.findViewById(R.id.dordevo_adAction);
            if (adTitle != null) {
                adTitle.setText(adData.title);
            }
            if (adDesc != null) {
                adDesc.setText(adData.sdesc);
            }
            if (adMedia != null && adData != null && image != null) {
                // res records the chosen image path, and the displayed URL joins that path to the
                // configured image domain.
                adData.res = image.imgurl;
                ImageLoader.getInstance().display(SdkConfig.buildImageUrl(SdkConfig.imgDomain, image.imgurl), adMedia);
            }
            if (adAction != null) {
                // nextInt(2) yields 0 or 1, so each label is picked about half the time.
                int random = new Random().nextInt(2);
                if (random == 0) {
                    adAction.setText(R.string.dordevo_play_now);
                } else {
                    adAction.setText(R.string.dordevo_start_now);
                }
                adAction.setOnClickListener(new ActionButtonClickListener(this));
            }
            // The root and the button both end in handleClick, so either tap opens the ad.
            adView.setOnClickListener(new NativeRootClickListener(this));
        } else {

            // The banner path picks its ad before inflating, so a NO_FILL return builds no view.
            adData = SelfAdManager.pickSelfAd(AdPlacement.bannerPlacement);
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            int layoutResId = -1;
            AdSlotConfig config = AdBoostConfig.getInstance().getSlotConfig("banner");
            if (config != null) {
                switch (config.getTemplate()) {
                    case "b1":
                        layoutResId = R.layout.dordevo_banner_1;
                        break;
                }
            }
            // As with native, any template other than b1, or no config at all, falls back to
            // dordevo_banner_1.
            if (layoutResId == -1) {
                layoutResId = R.layout.dordevo_banner_1;
            }
            adView = View.inflate(context, layoutResId, null);
            iconView = (ImageView) adView.findViewById(R.id.dordevo_adIcon);
            titleView = (TextView) adView.findViewById(R.id.dordevo_adTitle);
            descView = (TextView) adView.findViewById(R.id.dordevo_adDesc);
            actionView = (TextView) adView.findViewById(R.id.dordevo_adAction);

            try {
                if (iconView != null) {
                    adData.res = adData.icon;
                    ImageLoader.getInstance().display(adData.iconurl, iconView);
                    // The cast assumes the icon sits in a LinearLayout; any exception in this
                    // block is logged, skips the remaining bindings and still lets the view be
                    // posted.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    if (params != null) {
                        // icon fills the banner height minus a 20% margin
                        int height = adStyle.getHeight(context);
                        // For a height of 100 px, margin is 20, so the icon is 80 by 80 with 10 px on
                        // every side, adding back to 100.
                        int margin = (int) ((height) * 0.2);
                        params.width = (height - margin);
                        params.height = (height - margin);
                        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                    }
                }
                if (titleView != null) {
                    titleView.setText(adData.title);
                }
                if (descView != null) {
                    descView.setText(adData.sdesc);
                }
                if (actionView != null) {
                    int random = new Random().nextInt(2);
                    if (random == 0) {
                        actionView.setText(R.string.dordevo_play_now);
                    } else {
                        actionView.setText(R.string.dordevo_start_now);
                    }
                    actionView.setOnClickListener(new BannerActionClickListener(this));
                }

                adView.setOnClickListener(new BannerRootClickListener(this));
            } catch (Exception e) {
                Logger2.error("loadad e ", e);
            }
        }
        // The post is skipped without a listener because the runnable calls it without a null
        // check.
        if (listener != null) {
            GdprManager.handler.post(new SelfAdAttachRunnable(this));
        }
    }

    /**
     * Always logs under the banner placement, whichever style was rendered. The report is sent
     * only when reports are enabled.
     */
    public void reportShow() {
        if (adData != null) {
            try {
                Logger2.event(AdPlacement.adboostPlacement, AdPlacement.bannerPlacement, null, "show==>" + adData.pkgname);
                // res is overwritten with the icon even when the native path had set it to the
                // image path.
                adData.res = adData.icon;
                if (AdBoostSettings.reportEnabled) {
                    AdReporter.report(AdPlacement.bannerPlacement, null, AdReporter.SHOW, adData);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }


    /**
     * Logs, opens against the load context, notifies, then reports, in that order; native clicks
     * are also logged and reported under the banner placement, and nothing happens if no ad was
     * picked.
     */
    final void handleClick() {
        if (adData != null) {
            Logger2.event(AdPlacement.adboostPlacement, AdPlacement.bannerPlacement, null, "click==>" + adData.pkgname);
            AdBoostUtil.openAd(context, adData, AdPlacement.bannerPlacement);
            if (listener != null) {
                listener.onAdClicked(this);
            }
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(AdPlacement.bannerPlacement, null, AdReporter.CLICK, adData);
            }
        }
    }

}
