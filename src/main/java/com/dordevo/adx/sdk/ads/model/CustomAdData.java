package com.dordevo.adx.sdk.ads.model;

import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mnt.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad handed to the host to draw itself (AdsAgent.getNativeAds): adtype names the
 * network ("facebook", "admob" or "batmobi") and the one field of that network holds its SDK ad.
 */
public class CustomAdData {

    public String adtype;
    public NativeAd nativeAd;
    public NativeAppInstallAd installAd;
    public NativeContentAd contentAd;
    public Ad bmNativeAd;

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setInstallAd(NativeAppInstallAd installAd) {
        this.installAd = installAd;
    }

    public void setContentAd(NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    public void setBmNativeAd(Ad bmNativeAd) {
        this.bmNativeAd = bmNativeAd;
    }

    /**
     * Up to count ads, each picked by the native base strategy among the ready networks; key
     * names a network to prefer when it is ready.
     */
    public static List<CustomAdData> getNativeData(String key, int count) {
        List<CustomAdData> list = new ArrayList<CustomAdData>();
        for (int i = 0; i < count; i++) {
            CustomAdData data = AdStrategy.getInstance().getCustomAdData("native", key, null);
            if (data == null) {
                break;
            }
            list.add(data);
        }
        return list;
    }
}
