/*
 * Loads a Heyzap native ad and renders it into a fixed-size container built from this SDK's own
 * layout. loadAd creates the container if absent, then, past the canLoad() and loading guards,
 * requests an ad with AdMob content and app-install ads turned off. HeyzapNativeListener stores
 * the loaded ad in sharedNativeAd. show inflates the layout, fills text and images from that ad,
 * swaps it into the container, registers the view and records an impression, then lets
 * configureClicks choose which child views forward taps.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.common.AdPolicy;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.common.NativeStyle;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Singleton native adapter. The loaded ad is kept in the static sharedNativeAd, which show
 * and all the click listeners read.
 */
public class HeyzapNativeAd extends BaseAdapter{

    static NativeAd sharedNativeAd;
    private static HeyzapNativeAd instance = new HeyzapNativeAd();
    /**
     * These view references are reassigned on every show, so the click setters always act on the
     * layout currently in the container.
     */
    private ViewGroup nativeContainer;
    private RelativeLayout adLayout;
    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView mediaView;
    private TextView ctaView;
    /**
     * Overwritten by configureClicks whenever a click policy exists.
     */
    int clickMode = 1;

    private HeyzapNativeAd(){

    }
    public static HeyzapNativeAd getInstance(){
        return instance;
    }
    @Override
    public void loadAd(AdData adData) {
        this.adData = adData;
        // Built only once and before the guards, so getView has a container even when a load is
        // refused. Sizes are in pixels and truncated: density 1.5 gives 480 by 375, density 2.0
        // gives 640 by 500.
        if(container == null){
            width = (int) (AdSize.density*320.0F);
            height = (int) (AdSize.density*250.0F);
            container = new RelativeLayout(AppContext.context);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width,height);
            container.setLayoutParams(adParams);
            container.setBackgroundColor(NativeStyle.backgroundColor);
        }
        if(!canLoad()){
            return;
        }

        // A pending request blocks new ones until HeyzapNativeListener reports a load or an error.
        if(loading){
            return;
        }
        loading = true;

        NativeAd.NativeAdOptions nativeAdOptions = new NativeAd.NativeAdOptions();
        nativeAdOptions.setAdMobContentAdsEnabled(false);
        nativeAdOptions.setAdMobAppInstallAdsEnabled(false);
        // A new NativeAd is made per load; sharedNativeAd changes only once one of them succeeds.
        NativeAd nativeAd = new NativeAd(nativeAdOptions);
        nativeAd.setListener(createListener());
        listener.onAdStartLoad(this.adData);
        nativeAd.load();

    }

    private NativeListener createListener(){
        return new HeyzapNativeListener(this);
    }

    @Override
    public void show(String page) {
        try{
            if(adData != null){
                // The page goes into the shared AdData, so later listener callbacks carry it.
                adData.page = page;
            }

            // Without a loaded ad, show does nothing and reports nothing.
            if (sharedNativeAd != null) {
                // Inflated with no parent, so its layout params are set by hand and it is centred
                // in the container.
                nativeContainer = (ViewGroup) ((LayoutInflater) AppContext.context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dordevo_native_2, null);
                RelativeLayout.LayoutParams nativeParams = new RelativeLayout.LayoutParams(width, height);
                nativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                nativeContainer.setLayoutParams(nativeParams);

                adLayout = (RelativeLayout) nativeContainer.findViewById(R.id.dordevo_adLayout);
                rootLayout = (LinearLayout) nativeContainer.findViewById(R.id.dordevo_rootLayout);
                iconView = (ImageView) nativeContainer.findViewById(R.id.dordevo_nativeAdIcon);
                titleView = (TextView) nativeContainer.findViewById(R.id.dordevo_nativeAdTitle);
                descView = (TextView) nativeContainer.findViewById(R.id.dordevo_nativeAdDesc);
                mediaView = (ImageView) nativeContainer.findViewById(R.id.dordevo_nativeAdMedia);
                ctaView = (TextView) nativeContainer.findViewById(R.id.dordevo_nativeAdCallToAction);

                String callToAction = sharedNativeAd.getCallToAction();
                String title = sharedNativeAd.getTitle();
                String description = sharedNativeAd.getBody();
                NativeAd.Image icon = sharedNativeAd.getIcon();
                NativeAd.Image cover = sharedNativeAd.getCoverImage();

                ctaView.setText(callToAction);
                titleView.setText(title);
                descView.setText(description);
                //渲染图片
                ImageLoader.getInstance().display(icon.getUrl(),iconView);
                ImageLoader.getInstance().display(cover.getUrl(),mediaView);

                // With no container the content is still bound but never attached, and onAdShow
                // still fires.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(nativeContainer);

                    // The view is registered with Heyzap before the impression is recorded, and
                    // clicks are wired only after both.
                    sharedNativeAd.registerView(adLayout);
                    sharedNativeAd.doImpression();

                    configureClicks();
                }

                if (container != null) {
                    container.setBackgroundColor(Color.TRANSPARENT);
                }
                // Both flags are cleared, so isReady stays false until the next successful load.
                // sharedNativeAd is kept, so calling show again re-renders the same ad.
                loading = false;
                loaded = false;
                listener.onAdShow(adData);
            }
        }catch(Exception e){
            listener.onAdError(adData, "bindView error!",e);
        }
    }

    public View getView() {
        return container;
    }

    // Chooses which views forward clicks to the ad, based on the configured action index
    private void configureClicks(){
        // With no policy, the whole root forwards taps.
        final AdPolicy clickAdPolicy = AdStrategy.getInstance().getNativeClickConfig();
        if(clickAdPolicy == null){
            setRootClickListener(true);
        }else{
            clickMode = clickAdPolicy.getClickMode(getPlatformName(), "native");
            // The root first gets a non-forwarding listener, so taps outside the chosen views are
            // consumed. For example, index 2 lets the media and call-to-action views click
            // through, while taps on the icon, title or description reach the root and are
            // dropped. Case 0 replaces the root listener with a forwarding one. An unknown index
            // leaves no view forwarding.
            setRootClickListener(false);
            int actionIndex = clickAdPolicy.getClickMode("heyzap", "native");
            switch(actionIndex){
                case 0:
                    setRootClickListener(true);
                    break;
                case 1:
                    setCtaClickListener();
                    break;
                case 2:
                    setMediaClickListener();
                    setCtaClickListener();
                    break;
                case 3:
                    setIconClickListener();
                    setCtaClickListener();
                    break;
                case 4:
                    setMediaClickListener();
                    setIconClickListener();
                    setCtaClickListener();
                    break;
                case 5:
                    setMediaClickListener();
                    setIconClickListener();
                    setTitleClickListener();
                    setDescClickListener();
                    setCtaClickListener();
                    break;
                default:break;
            }
        }
    }

    /**
     * Each setter attaches a listener that calls doClick on sharedNativeAd at tap time.
     */
    private void setDescClickListener() {
        descView.setOnClickListener(new NativeDescClickListener(this));
    }

    private void setTitleClickListener() {
        titleView.setOnClickListener(new NativeTitleClickListener(this));
    }

    private void setMediaClickListener() {
        mediaView.setOnClickListener(new NativeMediaClickListener(this));
    }

    private void setIconClickListener() {
        iconView.setOnClickListener(new NativeIconClickListener(this));
    }

    private void setCtaClickListener() {
        ctaView.setOnClickListener(new NativeCtaClickListener(this));
    }

    /**
     * Even with clickable false, setting a listener makes the root clickable, so taps on it are taken
     * without being reported.
     */
    private void setRootClickListener(Boolean clickable) {
        rootLayout.setOnClickListener(new NativeRootClickListener(this,clickable));
    }
    @Override
    public boolean isReady() {
        // True only between a successful load and the next show, error or shown callback.
        return loaded;
    }

    @Override
    public String getPlatformName() {
        return "heyzap";
    }
}
