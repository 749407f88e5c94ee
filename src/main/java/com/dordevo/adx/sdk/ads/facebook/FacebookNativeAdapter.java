/*
 * Singleton that loads one native ad at a time and draws it into the host container. loadAd first
 * passes the request to FacebookNativeManager, then creates its own NativeAd for adData.adId, and
 * FacebookAdListener sets loading and loaded when the SDK answers. show inflates a fresh layout,
 * fills it from the ad, adds a tag label and the AdChoices view, places it in the container and
 * registers it with the SDK. It then installs touch listeners chosen by the click config; they
 * share the clicked field, which the flag listeners set and RootTouchToggleListener clears. show
 * also clears loaded, so isReady stays false until the next load succeeds.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.common.AdPolicy;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;

public final class FacebookNativeAdapter extends BaseAdapter {
    /**
     * Created eagerly, and the constructor is private, so every caller shares the same ad and view
     * fields.
     */
    private static FacebookNativeAdapter instance = new FacebookNativeAdapter();

    private FacebookNativeAdapter() {
    }

    public static FacebookNativeAdapter getInstance() {
        return instance;
    }

    /**
     * Replaced on each loadAd that gets past the checks; show does nothing while it is null.
     */
    private NativeAd nativeAd;

    private RelativeLayout adLayout;
    private RelativeLayout adChoicesLayout;
    private LinearLayout adTagLayout;
    private LinearLayout rootLayout;
    private TextView adTagView;
    private AdChoicesView adChoicesView;
    private ImageView iconView;
    private TextView titleView;
    private MediaView mediaView;
    private TextView descriptionView;
    private TextView callToActionView;
    /**
     * Overwritten from the click config in setupTouchListeners; the switch there uses its own
     * local mode instead.
     */
    int clickMode = 1;

    /**
     * Inflated anew on each show and put into container in place of whatever it held before.
     */
    private ViewGroup mediaContainer;

    @Override
    public void loadAd(AdData data) {
        // A request with data is dropped while a load is running, but a call with null data always
        // passes this check.
        if (loading && data != null)
            return;
        super.loadAd(data);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The pooled manager gets adData before the null check below; when adData is null it
            // reuses the request it stored last.
            FacebookNativeManager.getInstance().loadAd(adData);
            if (adData == null) {
                // There is no request to report against, so a new AdData tagged with this platform
                // and "native" carries the error.
                listener.onAdError(new AdData(getPlatformName(), "native"), "addata is null!", null);
                return;
            }
            // When canLoad refuses, the method returns with no listener call at all.
            if (!canLoad())
                return;
            try {

                // The test device is registered before the ad is created so that it applies to
                // this request.
                if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                    AdSettings.addTestDevice(SdkConfig.testDeviceId);
                }
                nativeAd
                        = new NativeAd(AppContext.context, adData.adId);
                // The new ad gets its own AdChoicesView at its first show.
                adChoicesView = null;
                nativeAd.setAdListener(createAdListener());
                // Asks the SDK to cache all of the ad's media during the load; the result arrives
                // through FacebookAdListener.
                nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
                // Reported once loadAd has returned; an exception from the constructor or loadAd
                // goes to the catch and onAdStartLoad is skipped.
                listener.onAdStartLoad(adData);
            } catch (Exception e) {
                listener.onAdError(adData, "load facebook native ads manager error!", e);
            }
        }
    }

    @Override
    public void show(String page) {
        try {
            if (adData != null)
                adData.page = page;
            // This checks only that an ad object exists, not that it finished loading; isReady is
            // the check for readiness.
            if (nativeAd != null) {
                LayoutInflater inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mediaContainer = (ViewGroup) inflater.inflate(R.layout.dordevo_native_mediaview, null);
                // The inflated view has no parent, so its size comes from the inherited width and
                // height, centred in the parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mediaContainer.setLayoutParams(params);
                // AdChoicesView is created once for each loaded ad and reused across its binds, so
                // it is detached from its old parent further down.
                if (adChoicesView == null) {
                    try {
                        // If this fails, the error is reported and binding goes on with
                        // adChoicesView still null, so the block further down is skipped.
                        adChoicesView = new AdChoicesView(AppContext.context, nativeAd, true);
                    } catch (Exception e) {
                        listener.onAdError(adData, "add adChoicesView error!", e);
                    }
                }
                adLayout = mediaContainer.findViewById(R.id.dordevo_adLayout);
                adChoicesLayout = mediaContainer.findViewById(R.id.dordevo_adChoicesLayout);
                adTagLayout = mediaContainer.findViewById(R.id.dordevo_adTagLayout);
                rootLayout = mediaContainer.findViewById(R.id.dordevo_rootLayout);
                iconView = mediaContainer.findViewById(R.id.dordevo_nativeAdIcon);
                titleView = mediaContainer.findViewById(R.id.dordevo_nativeAdTitle);
                descriptionView = mediaContainer.findViewById(R.id.dordevo_nativeAdDesc);
                mediaView = mediaContainer.findViewById(R.id.dordevo_nativeAdMedia);
                callToActionView = mediaContainer.findViewById(R.id.dordevo_nativeAdCallToAction);
                String callToAction = nativeAd.getAdCallToAction();
                String title = nativeAd.getAdTitle();
                String subtitle = nativeAd.getAdSubtitle();
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                callToActionView.setText(callToAction);
                titleView.setText(title);
                descriptionView.setText(subtitle);
                mediaView.setNativeAd(nativeAd);
                NativeAd.downloadAndDisplayImage(adIcon, iconView);
                // A new label is made on each show and added to the freshly inflated tag layout,
                // with GdprManager.activity as its context.
                adTagView = new TextView(GdprManager.activity);
                adTagView.setTextSize(12);
                adTagView.setText(R.string.dordevo_adTag);
                adTagView.setOnTouchListener(new AdTagTouchListener(this));
                adTagLayout.addView(adTagView);

                if (adChoicesView != null) {
                    if (adChoicesView.getParent() != null)
                        ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
                    // Measuring with unspecified specs gives the view's natural size; its measured
                    // height then becomes the width of its slot, and the height wraps content.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    adChoicesView.measure(widthSpec, heightSpec);
                    RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(adChoicesView.getMeasuredHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adTagLayout.addView(adChoicesView, adChoicesParams);
                }

                // Attaching, registering and the touch wiring happen only when a container is set;
                // the state reset and onAdShow below run either way.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(mediaContainer);
                    // Hands the layout to the SDK for click and impression handling on the shown
                    // ad.
                    nativeAd.registerViewForInteraction(adLayout);
                    // Runs after registration, so the listeners set here are the last ones
                    // installed on those views.
                    setupTouchListeners();
                }
                if (container != null) {
                    container.setBackgroundColor(Color.TRANSPARENT);
                }
                // With loaded cleared, isReady returns false until the next onAdLoaded.
                loading = false;
                loaded = false;
                listener.onAdShow(adData);
            }
        } catch (Exception e) {
            // Any exception while binding ends show here with a single error report, and onAdShow
            // is not called.
            listener.onAdError(adData, "bindView error!", e);
        }
    }

    /**
     * Set by the per-view flag listeners; RootTouchToggleListener clears it when it lets a touch
     * through.
     */
    boolean clicked;

    // The root layout swallows touches unless one of the flagged child views was touched first.
    private void setupTouchListeners() {
        // With no config, no listeners are installed and clickMode keeps its last value.
        AdPolicy nativeClickConfig = AdStrategy.getInstance().getNativeClickConfig();
        if (nativeClickConfig != null) {
            clickMode = nativeClickConfig.getClickMode(getPlatformName(), "native");
            int mode = nativeClickConfig.getClickMode("facebook", "native");
            // Mode 0 leaves the root without a listener, so the whole ad takes touches. Any mode
            // other than 0 installs the root listener, and the switch picks which child views set
            // the flag. For example, in mode 3 only the icon and the call-to-action set it, and a
            // value above 5 gets the root listener with no flag views.
            if (mode != 0) {
                rootLayout.setOnTouchListener(new RootTouchToggleListener(this));
            }
            switch (mode) {
                case 1:
                    callToActionView.setOnTouchListener(new CtaFlagListener(this));
                    break;
                case 2:
                    mediaView.setOnTouchListener(new MediaFlagListener(this));
                    callToActionView.setOnTouchListener(new CtaAltFlagListener(this));
                    break;
                case 3:
                    iconView.setOnTouchListener(new IconFlagListener(this));
                    callToActionView.setOnTouchListener(new CtaWithIconFlagListener(this));
                    break;
                case 4:
                    mediaView.setOnTouchListener(new MediaWithCtaFlagListener(this));
                    iconView.setOnTouchListener(new IconWithCtaFlagListener(this));
                    callToActionView.setOnTouchListener(new CtaWithMediaIconFlagListener(this));
                    break;
                case 5:
                    mediaView.setOnTouchListener(new MediaWithAllFlagListener(this));
                    iconView.setOnTouchListener(new IconWithAllFlagListener(this));
                    titleView.setOnTouchListener(new TitleFlagListener(this));
                    descriptionView.setOnTouchListener(new DescriptionFlagListener(this));
                    callToActionView.setOnTouchListener(new CtaWithAllFlagListener(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A new listener for each NativeAd, and every one of them writes to this singleton's fields.
     */
    private AdListener createAdListener() {
        return new FacebookAdListener(this);
    }

    @Override
    public boolean isReady() {
        // Set by FacebookAdListener.onAdLoaded; cleared by show and by onError.
        return loaded;
    }

    @Override
    public String getPlatformName() {
        return "facebook";
    }

    /**
     * Returns the host container, not the inflated ad layout inside it.
     */
    public View getView() {
        return container;
    }
}
