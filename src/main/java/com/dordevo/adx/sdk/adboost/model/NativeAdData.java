package com.dordevo.adx.sdk.adboost.model;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.plugin.SdkConfig;

/**
 * A self ad handed to the host to draw itself: its texts, the icon and large image addresses,
 * and the click that opens it.
 */
public class NativeAdData {
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    private SelfAdData adData;
    private String placement;

    public void setSelfAdData(SelfAdData adData, String placement) {
        this.adData = adData;
        this.placement = placement;
        if (adData != null) {
            title = adData.title;
            desc = adData.sdesc;
            iconUrl = adData.iconurl;
            SelfImageInfo image = adData.getRandomImageByType("l");
            imageUrl = image == null ? null : SdkConfig.buildImageUrl(SdkConfig.imgDomain, image.imgurl);
        }
    }

    public void onClick(Context context) {
        if (adData != null) {
            AdBoostUtil.openAd(context, adData, placement);
        }
    }
}
