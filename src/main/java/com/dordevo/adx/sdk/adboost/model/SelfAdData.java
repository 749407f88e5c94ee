package com.dordevo.adx.sdk.adboost.model;

import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One self ad of the served campaign. Field names are the campaign's JSON keys (see AdSerializer).
 * icon and the images' imgurl are relative to the image domain; iconurl is the full icon address.
 */
public class SelfAdData extends SelfAdData2 implements Cloneable {
    public String pkgname;
    public String title;
    public String sdesc;
    public String ldesc;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    public String icon;
    public String iconurl;
    /** The creative shown last (icon or image path), reported with each event. */
    public String res;
    public String tasktype;
    public String socialid;
    public String pageid;
    public String feature;
    public String pub_account;
    public String action;
    public String adtype;
    public int coins;
    public int weight;
    public long taskStartTime;
    public List<SelfImageInfo> img = new ArrayList<SelfImageInfo>();

    private List<SelfImageInfo> imagesOfType(String type) {
        List<SelfImageInfo> images = new ArrayList<SelfImageInfo>();
        for (SelfImageInfo image : img) {
            if (type == null || type.equals(image.type)) {
                images.add(image);
            }
        }
        return images;
    }

    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> images = imagesOfType(type);
        return images.isEmpty() ? null : images.get(new Random().nextInt(images.size()));
    }

    public boolean hasImageByType(String type) {
        return !imagesOfType(type).isEmpty();
    }

    public boolean hasImageExists() {
        return hasImageExists(null);
    }

    public boolean hasImageExists(String type) {
        for (SelfImageInfo image : imagesOfType(type)) {
            if (ImageLoader.getInstance().isCached(SdkConfig.buildImageUrl(SdkConfig.imgDomain, image.imgurl))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the download of the icon and of every image, so they are on disk when shown.
     */
    public void cacheImage() {
        if (!TextUtils.isEmpty(iconurl)) {
            ImageLoader.getInstance().preload(iconurl);
        }
        for (SelfImageInfo image : img) {
            ImageLoader.getInstance().preload(SdkConfig.buildImageUrl(SdkConfig.imgDomain, image.imgurl));
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
