package com.dordevo.adx.sdk.adboost.model;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.rule.AdSerializer;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The served self ads. The campaign is a list of groups, one per page type (an ad type such as
 * "offer", a native feature, or "default"): [{"pagetype": "offer", "ads": [ad, ...]}, ...].
 */
public class AdCache {
    public static Map<String, List<SelfAdData>> adsByType = new HashMap<String, List<SelfAdData>>();
    public static Map<String, SelfAdData> cachedAds = new HashMap<String, SelfAdData>();
    public static List<SelfAdData> adPool = new ArrayList<SelfAdData>();
    public static List<SelfAdResponse> responses = new ArrayList<SelfAdResponse>();

    /**
     * Replaces the ads with the campaign's; bad JSON keeps the earlier ones. The image types get
     * their first cached pick, whose images start downloading.
     */
    public static void parseCampaign(String campaign) {
        Map<String, List<SelfAdData>> byType = new HashMap<String, List<SelfAdData>>();
        List<SelfAdData> pool = new ArrayList<SelfAdData>();
        List<SelfAdResponse> groups = new ArrayList<SelfAdResponse>();
        try {
            JSONArray array = new JSONArray(campaign);
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                SelfAdResponse response = new SelfAdResponse();
                response.pagetype = group.optString("pagetype");
                response.ads = new ArrayList<SelfAdData>();
                JSONArray ads = group.optJSONArray("ads");
                for (int j = 0; ads != null && j < ads.length(); j++) {
                    response.ads.add(AdSerializer.fromJson(ads.getJSONObject(j)));
                }
                groups.add(response);
                byType.put(response.pagetype, new ArrayList<SelfAdData>(response.ads));
                pool.addAll(response.ads);
            }
        } catch (Exception e) {
            Logger2.error("parseCampaign error", e);
            return;
        }
        adsByType = byType;
        adPool = pool;
        responses = groups;
        cachedAds = new HashMap<String, SelfAdData>();
        SelfAdManager.cacheSelfAd(AdPlacement.interstitialPlacement);
        SelfAdManager.cacheSelfAd(AdPlacement.nativePlacement);
    }
}
