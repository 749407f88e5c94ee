/*
 * Runs one AdMob native load per call to load, and each load gets its own AdMobNativeEvents. That
 * object is the loader's app-install handler, content handler and ad listener, so every result
 * comes back to it. A loaded ad is stored in ad, and the owning adapter's loading and loaded flags
 * are updated before its listener hears of success. A failure reports not-found and the error
 * code, then resets the owner. Adapters treat a non-null ad as ready and call createView only
 * after that.
 */
package com.dordevo.adx.sdk.ads.adapter.admob;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads one AdMob native ad (app install or content) for an adapter, reports the result to the
 * adapter's listener and draws the ad as a strip whose tap is the click.
 */
class AdMobNativeEvents extends AdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener {

    /**
     * The adapter this load reports to; the callbacks read its listener and adData and write its
     * loading and loaded flags.
     */
    final AdSource owner;
    /**
     * Null until a loaded callback fires; adapters read a non-null value as ready.
     */
    NativeAd ad;

    private AdMobNativeEvents(AdSource owner) {
        this.owner = owner;
    }

    static AdMobNativeEvents load(AdSource owner) {
        // A fresh object per load, so each load has its own ad field, while the owner's flags stay
        // shared.
        AdMobNativeEvents events = new AdMobNativeEvents(owner);
        try {
            // Any exception while building or starting the load goes to the catch and is reported
            // as an error; the object is still returned with ad null, so the adapter stays not
            // ready.
            AdLoader loader = new AdLoader.Builder(AppContext.context, owner.adData.adId)
                    .forAppInstallAd(events).forContentAd(events).withAdListener(events).build();
            // Init and start are reported before the request goes out, so the listener sees them
            // before any result callback.
            owner.listener.onAdInit(owner.adData, owner.adData.adId);
            owner.listener.onAdStartLoad(owner.adData);
            loader.loadAd(request());
        } catch (Exception e) {
            owner.listener.onAdError(owner.adData, "loadAd error!", e);
        }
        return events;
    }

    /**
     * The request AdMobNativeAdapter builds: the test device, and the family flag and missing
     * consent as extras, either of which also tags it child-directed.
     */
    private static AdRequest request() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
            builder.addTestDevice(SdkConfig.testDeviceId);
        }
        Bundle bundle = new Bundle();
        if (RuleMatcher.hasFamilyFlag()) {
            bundle.putBoolean("is_designed_for_families", true);
        }
        if (!SdkConfig.agreed) {
            bundle.putString("npa", "1");
        }
        // With neither extra set, for example family flag off and consent agreed, the plain
        // request goes out without the child-directed tag.
        if (bundle.isEmpty()) {
            return builder.build();
        }
        // Either extra alone is enough to add the bundle and the child-directed tag; missing
        // consent alone gives npa=1 plus the tag.
        return builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build();
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
        loaded(installAd);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd contentAd) {
        loaded(contentAd);
    }

    /**
     * Both ad formats end here; the flags change before the listener call, so a listener that
     * checks readiness right away sees the ad as loaded.
     */
    private void loaded(NativeAd nativeAd) {
        ad = nativeAd;
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.listener.onAdNoFound(owner.adData);
        // The numeric code becomes the error text, for example code 3 becomes "3".
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
        owner.reset();
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the app is the only click signal this class listens for, so it is reported as
        // the click.
        owner.listener.onAdClicked(owner.adData);
    }

    View createView() {
        // An app-install view holds either format; it reads ad directly, so it must only be called
        // after a loaded callback.
        NativeAppInstallAdView view = new NativeAppInstallAdView(AppContext.context);
        TextView headline = new TextView(AppContext.context);
        headline.setText(ad.getHeadline());
        headline.setTextColor(Color.WHITE);
        headline.setBackgroundColor(Color.rgb(66, 133, 244));
        view.addView(headline);
        view.setCallToActionView(headline);
        // The headline is registered as the call-to-action before setNativeAd binds the ad to the
        // registered views.
        view.setNativeAd(ad);
        return view;
    }
}
