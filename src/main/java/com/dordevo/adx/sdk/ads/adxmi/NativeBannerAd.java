/*
 * Singleton banner adapter that loads one Adxmi native ad and renders it into an inflated banner
 * layout. loadAd creates the native ad with a NativeBannerListener. That listener calls
 * buildBannerView on success, which fills the views and sets ready. getView hands out the
 * container and clears ready. The loading, ready, adData and listener fields are read and changed
 * by both this class and its listener.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adxmi.android.AdxmiNativeAd;
import com.adxmi.android.AdxmiNativeAdListener;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.common.AdLayoutHelper;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.ConfigReader;

public class NativeBannerAd extends BaseBannerAd
{

    /**
     * Created eagerly, and the constructor is private, so every caller shares one native ad and
     * one container view.
     */
    private static NativeBannerAd instance = new NativeBannerAd();
    private ViewGroup containerView;
    private TextView descView;
    private ImageView iconView;
    private TextView titleView;
    private TextView installButton;
    private AdxmiNativeAd nativeAd;

    private NativeBannerAd()
    {
    }

    public static NativeBannerAd getInstance()
    {
        return instance;
    }

    @Override
    public void loadAd(AdData adData)
    {
        // A load already in progress blocks a new one, but a null argument still gets through so
        // the error below is reported.
        if(!loading || adData == null)
        {
            super.loadAd(adData);
            // Checks the field after super.loadAd, not the argument, and reports the error under a
            // fresh AdData built from the platform name and "banner".
            if(this.adData == null)
                listener.onAdError(new AdData(getPlatformName(), "banner"), "adData is null!", null);
            else
            if(canLoad())
            {
                // Composite ids carry the network's placement id in the third part
                String adId = this.adData.adId;
                if(!TextUtils.isEmpty(this.adData.adId))
                {
                    String ids[] = this.adData.adId.split("_");
                    // For example "a_b_123" gives "123" and "a_b_c_d" gives "c". Ids with fewer
                    // than three parts are used whole.
                    if(ids.length >= 3)
                        adId = ids[2];
                }
                try
                {
                    // onAdInit gets the resolved id before the SDK object exists. onAdStartLoad
                    // fires only if load() returns without throwing.
                    listener.onAdInit(this.adData, adId);
                    nativeAd = new AdxmiNativeAd(AppContext.context, adId);
                    nativeAd.setNativeListener(createAdListener());
                    nativeAd.load();
                    listener.onAdStartLoad(this.adData);
                }
                catch(Exception e)
                {
                    // An exception from the constructor, the listener setup or load lands here,
                    // and the loading flag is left as it was.
                    listener.onAdError(this.adData, "init AdXmi native -> banner ads  error!", e);
                }
            }
        }
    }

    @Override
    public View getView()
    {
        // Clearing ready makes isReady false until the next successful build. This returns null if
        // no build has run.
        ready = false;
        return containerView;
    }

    public void buildBannerView()
    {
        // Without a loaded native ad, the previous container and views stay as they were.
        if(nativeAd == null)
            return;
        // Inflated with no parent, so the root gets its layout params only from the helper below.
        containerView = (ViewGroup)((LayoutInflater)AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dordevo_banner_fb, null);
        iconView = (ImageView)containerView.findViewById(R.id.dordevo_adIconImageView);
        titleView = (TextView)containerView.findViewById(R.id.dordevo_adTitleTextView);
        descView = (TextView)containerView.findViewById(R.id.dordevo_adDescTextView);
        installButton = (TextView)containerView.findViewById(R.id.dordevo_installBtn);
        AdLayoutHelper param = new AdLayoutHelper();
        param.iconParams = iconView.getLayoutParams();
        param.titleView = titleView;
        param.descView = descView;
        // bannerParams is never set in this method, so the value applied below comes from adjust.
        AdLayoutHelper.adjust(param);
        iconView.setLayoutParams(param.iconParams);
        containerView.setLayoutParams(param.bannerParams);
        try
        {
            String title = nativeAd.getTitle();
            String desc = nativeAd.getDescription();
            String cta = nativeAd.getActionName();
            nativeAd.displayIcon(iconView);
            installButton.setText(cta);
            titleView.setText(title);
            descView.setText(desc);
            // On small screens the call-to-action button is narrowed to 6 ems.
            if(ConfigReader.isSmallScreen())
                installButton.setEms(6);
            // Registering the whole container makes the entire banner the ad's action area, not
            // just the button.
            nativeAd.registerActionView(containerView);
        }
        catch(Exception e)
        {
            listener.onAdError(adData, "registerAdxmiNativeBannerView error!", e);
        }
        // These flags are set even when filling the views threw, so a partly filled banner still
        // counts as ready.
        loading = false;
        ready = true;
    }

    private AdxmiNativeAdListener createAdListener()
    {
        return new NativeBannerListener(this);
    }

    @Override
    public boolean isReady()
    {
        return ready;
    }

    @Override
    public String getPlatformName()
    {
        return "axnative";
    }
}
