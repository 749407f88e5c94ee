/*
 * Converts self ads to and from JSON by reflection over the public fields of SelfAdData. toJson
 * writes each field under its name and turns the image list into an array of objects; fromJson
 * reads those keys back according to each field's type.
 */
package com.dordevo.adx.sdk.rule;

import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfImageInfo;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A self ad as JSON, keyed by its public field names (images as "img": [{"imgurl", "type"}]):
 * the form the campaign serves, the web pages receive and the push intent carries.
 */
public class AdSerializer {

    public static String toJson(SelfAdData ad) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : SelfAdData.class.getFields()) {
                Object value = field.get(ad);
                // Only the img field needs a custom form; other values are put as they are, and
                // putOpt leaves out nulls.
                if (field.getName().equals("img")) {
                    JSONArray images = new JSONArray();
                    for (SelfImageInfo image : ad.img) {
                        images.put(new JSONObject().put("imgurl", image.imgurl).put("type", image.type));
                    }
                    value = images;
                }
                json.putOpt(field.getName(), value);
            }
        } catch (Exception e) {
            // A failure stops the loop, so the fields written before it are still returned.
            Logger2.error("toJson error", e);
        }
        return json.toString();
    }

    /**
     * Missing keys keep the field defaults; a missing iconurl is built from icon.
     */
    public static SelfAdData fromJson(JSONObject json) throws Exception {
        SelfAdData ad = new SelfAdData();
        for (Field field : SelfAdData.class.getFields()) {
            String name = field.getName();
            if (!json.has(name)) {
                continue;
            }
            if (name.equals("img")) {
                JSONArray images = json.getJSONArray(name);
                for (int i = 0; i < images.length(); i++) {
                    SelfImageInfo image = new SelfImageInfo();
                    image.imgurl = images.getJSONObject(i).optString("imgurl");
                    image.type = images.getJSONObject(i).optString("type");
                    ad.img.add(image);
                }
            } else if (field.getType() == String.class) {
                field.set(ad, json.getString(name));
            } else if (field.getType() == long.class) {
                field.set(ad, json.getLong(name));
            } else {
                field.set(ad, json.getInt(name));
            }
        }
        // An ad served with only its icon name gets a full URL built on the image domain.
        if (TextUtils.isEmpty(ad.iconurl) && !TextUtils.isEmpty(ad.icon)) {
            ad.iconurl = SdkConfig.buildImageUrl(SdkConfig.imgDomain, ad.icon);
        }
        return ad;
    }
}
