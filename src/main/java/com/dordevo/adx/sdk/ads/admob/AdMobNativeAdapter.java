/*
 * Loads and shows native ads through a process-wide singleton. loadAd builds a loader that accepts
 * both app-install and content formats, and the loaded-listener classes in this package write the
 * received ad into installAd or contentAd and mark the adapter ready. show then picks one held
 * format and takes it, which clears its field so each ad is shown once. It binds the headline,
 * body, call-to-action text, first image and icon or logo into an inflated layout, wraps that
 * layout in the SDK's matching native ad view and places it in container. isReady is true while
 * either field still holds an ad.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.common.AdPolicy;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.util.List;
import java.util.Random;

public final class AdMobNativeAdapter extends BaseAdapter {
    /**
     * Written by AppInstallAdLoadedListener on load and cleared by takeInstallAd; it is
     * package-private so that listener can set it.
     */
    NativeAppInstallAd installAd;
    /**
     * Written by ContentAdLoadedListener on load and cleared by takeContentAd.
     */
    NativeContentAd contentAd;

    private AdLoader adLoader = null;
    private NativeAppInstallAdView installAdView;
    private NativeContentAdView contentAdView;

    /**
     * The layout inflated by show; setClickListeners attaches listeners to it and to the view
     * fields below, so it only works after show has filled them.
     */
    private ViewGroup containerView;
    private ImageView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView ctaView;

    /**
     * The only instance, since the constructor is private; ContentAdLoadedListener stamps loadTime
     * through getInstance and so reaches this same object.
     */
    private static AdMobNativeAdapter instance = new AdMobNativeAdapter();

    private AdMobNativeAdapter() {
    }

    public static AdMobNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // A call while a load is running is ignored, unless data is null, which still passes on to
        // the base loadAd.
        if (loading && data != null) return;

        super.loadAd(data);
        // canLoad is asked only after super.loadAd has run with the new data.
        if (!canLoad()) return;
        try {
            AdLoader.Builder builder = new AdLoader.Builder(AppContext.context, adData.adId);
            // Registering both formats lets one request be filled by either kind, and whichever
            // arrives is stored by its own listener.
            builder.forAppInstallAd(createInstallListener());
            builder.forContentAd(createContentListener());

            // AdLoaderListener sends load failures and leave-application clicks back to this
            // adapter.
            adLoader = builder.withAdListener(createAdListener()).build();
            listener.onAdInit(adData, adData.adId);

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId))
                requestBuilder.addTestDevice(SdkConfig.testDeviceId);

            // The bundle stays null unless a flag must be sent, so a plain request is built when
            // neither the family flag nor missing consent applies.
            Bundle bundle = null;
            if (RuleMatcher.hasFamilyFlag()) {
                if (bundle == null) bundle = new Bundle();
                bundle.putBoolean("is_designed_for_families", true);
            }
            if (!SdkConfig.agreed) {
                if (bundle == null) bundle = new Bundle();
                // Without consent (agreed is false) the request carries the AdMob npa extra set to
                // "1", asking for non-personalized ads.
                bundle.putString("npa", "1");
            }

            AdRequest adRequest;
            // Whenever the bundle exists the request is also tagged for child-directed treatment,
            // so missing consent alone tags it too.
            if (bundle != null)
                adRequest = requestBuilder.addNetworkExtrasBundle(
                        AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build();
            else
                adRequest = requestBuilder.build();
            adLoader.loadAd(adRequest);
        } catch (Exception e) {
            listener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void show(String page) {
        adData.page = page;
        LayoutInflater inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated on every show, sized to the base width and height and
        // centered in its parent.
        containerView = (ViewGroup) inflater.inflate(R.layout.dordevo_native_2, null);
        RelativeLayout adLayout = containerView.findViewById(R.id.dordevo_adLayout);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(width, height);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerView.setLayoutParams(containerLayoutParams);

        listener.onAdShow(adData);

        iconView = containerView.findViewById(R.id.dordevo_nativeAdIcon);
        titleView = containerView.findViewById(R.id.dordevo_nativeAdTitle);
        descView = containerView.findViewById(R.id.dordevo_nativeAdDesc);
        mediaView = containerView.findViewById(R.id.dordevo_nativeAdMedia);
        ctaView = containerView.findViewById(R.id.dordevo_nativeAdCallToAction);
        if (isInstallAdChosen()) {
            // Taking the ad clears installAd, so a second show without a new load finds nothing
            // and returns.
            NativeAppInstallAd installAd = takeInstallAd();
            if (installAd == null) return;

            try {
                installAdView = new NativeAppInstallAdView(AppContext.context);

                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(width, height);
                adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                installAdView.setLayoutParams(adViewParams);

                installAdView.setNativeAd(installAd);
                // The whole ad layout, not only the call-to-action text view, is registered as the
                // SDK's call-to-action view.
                installAdView.setCallToActionView(adLayout);

                // A null headline, body or call-to-action throws here and is reported as "bindView
                // error!" by the catch below, before container has been cleared.
                String cta = installAd.getCallToAction().toString();
                String title = installAd.getHeadline().toString();
                String desc = installAd.getBody().toString();
                ctaView.setText(cta);
                titleView.setText(title);
                descView.setText(desc);

                List<NativeAd.Image> images = installAd.getImages();
                if (images != null && images.size() > 0)
                    mediaView.setImageDrawable(installAd.getImages().get(0).getDrawable());

                NativeAd.Image icon = installAd.getIcon();
                if (icon != null)
                    iconView.setImageDrawable(icon.getDrawable());

                // Click listeners are set after the views are bound and before the layout is
                // placed in the ad view.
                applyClickMode();

                installAdView.addView(containerView);
                // Old views are cleared first, so container holds only this ad view.
                container.removeAllViews();

                Logger2.log("AdNative", "bindView", "adnative", "nativeAppInstallAdView is null ?  ==>", adData.page, "" + (installAdView == null));
                container.addView(installAdView);
            } catch (Exception e) {
                listener.onAdError(adData, "bindView error!", e);
            }
        } else {
            NativeContentAd contentAd = takeContentAd();
            if (contentAd == null) return;

            try {
                contentAdView = new NativeContentAdView(AppContext.context);

                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(width, height);
                adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentAdView.setLayoutParams(adViewParams);

                contentAdView.setNativeAd(contentAd);
                contentAdView.setCallToActionView(adLayout);

                String cta = contentAd.getCallToAction().toString();
                String title = contentAd.getHeadline().toString();
                String desc = contentAd.getBody().toString();
                ctaView.setText(cta);
                titleView.setText(title);
                descView.setText(desc);

                List<NativeAd.Image> images = contentAd.getImages();
                if (images != null && images.size() > 0)
                    mediaView.setImageDrawable(contentAd.getImages().get(0).getDrawable());

                // Content ads supply a logo rather than an icon, and it fills the same icon slot.
                NativeAd.Image icon = contentAd.getLogo();
                if (icon != null) iconView.setImageDrawable(icon.getDrawable());

                applyClickMode();

                contentAdView.addView(containerView);
                container.removeAllViews();

                Logger2.log("AdNative", "bindView", "adnative", "nativeContentAdView is null ?  ==>", adData.page, "" + (contentAdView == null));
                container.addView(contentAdView);
            } catch (Exception e) {
                listener.onAdError(adData, "bindView error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Assigns as well as returns, so the base ready flag follows what is actually held; after
        // show takes the last ad it reads false.
        return ready = (contentAd != null || installAd != null);
    }

    boolean touchPending = false;

    /**
     * The close state read by the close-view touch listeners: 1 close, 2 none, 3 action.
     */
    int closeState;

    /**
     * With both formats held, each is picked with even odds. With one, that one is picked. With
     * none, the result is false, and show then finds a null content ad and returns.
     */
    public boolean isInstallAdChosen() {
        if (contentAd == null && installAd == null) {
            return false;
        } else if (contentAd != null && installAd != null) {
            switch (new Random().nextInt(2)) {
                case 1:
                    return true;
                case 0:
                default:
                    return false;
            }
        } else if (contentAd == null && installAd != null) {
            return true;
        } else {
            return false;
        }
    }

    private NativeAppInstallAd.OnAppInstallAdLoadedListener createInstallListener() {
        return new AppInstallAdLoadedListener(this);
    }


    private NativeContentAd.OnContentAdLoadedListener createContentListener() {
        return new ContentAdLoadedListener(this);
    }

    AdListener createAdListener() {
        return new AdLoaderListener(this);
    }

    public NativeAppInstallAd takeInstallAd() {
        NativeAppInstallAd ad = installAd;
        installAd = null;
        return ad;
    }

    public NativeContentAd takeContentAd() {
        NativeContentAd ad = contentAd;
        contentAd = null;
        return ad;
    }

    @Override
    public String getPlatformName() {
        return "adnative";
    }

    public View getAdView() {
        // Clears ready as it hands out container; a later isReady call sets it again from the held
        // ads.
        ready = false;
        return container;
    }

    public void applyClickMode() {
        // With no policy, or a mode outside 1 to 5, nothing is set, not even the container's touch
        // listener.
        AdPolicy policy = AdStrategy.getInstance().getNativeClickConfig();
        if (policy != null) {
            switch (policy.getClickMode("adnative", "native")) {
                case 1:
                    // Each mode maps to flags for media, icon, title, description and call to
                    // action; for example mode 4 passes (true, true, false, false, true), so only
                    // title and description get listeners.
                    setClickListeners(false, false, false, false, true);
                    break;
                case 2:
                    setClickListeners(true, false, false, false, true);
                    break;
                case 3:
                    setClickListeners(false, true, false, false, true);
                    break;
                case 4:
                    setClickListeners(true, true, false, false, true);
                    break;
                case 5:
                    setClickListeners(true, true, true, true, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A true flag leaves that view without a listener from here and a false one attaches the
     * matching listener class; the call-to-action flag is true in all five modes applyClickMode
     * uses, so ctaView never gets one from it.
     */
    private void setClickListeners(
            boolean mediaOnClick,
            boolean iconOnClick,
            boolean titleOnClick,
            boolean descOnClick,
            boolean callActionOnClick
    ) {
        // The container's touch listener is set on every call, whatever the flags.
        containerView.setOnTouchListener(new ContainerGuardTouchListener(this));
        if (!mediaOnClick)
            mediaView.setOnClickListener(new MediaClickListener(this));
        if (!iconOnClick)
            iconView.setOnClickListener(new IconClickListener(this));
        if (!titleOnClick)
            titleView.setOnClickListener(new TitleClickListener(this));
        if (!descOnClick)
            descView.setOnClickListener(new DescClickListener(this));
        if (!callActionOnClick)
            ctaView.setOnClickListener(new CallToActionClickListener(this));
    }
}
