/*
 * Parses a server-supplied ad configuration into per-ad-type rule lists and, on each request,
 * picks the ad network that should serve a given ad type on a given page. loadAdStrategy must run
 * first. It fills the base, level and layer rule maps and adDataMap for each type, reads the
 * interstitial delay, gift and click rules, and collects network app keys and ids that
 * applyFixedConfig writes to AppContext.KeyValueStore. getAdData is the main entry: it advances a
 * per-type request counter in orderCounts, may try the self ad, and otherwise hands off to
 * getEffectiveAdData. That method limits choices to the sources AdNetworkManager returns for the
 * type and page, then walks a layer rule (bidding, a weighted layer, the other layers, then base
 * when strategyCtrl is 2) or a base rule. Within a rule a network is chosen by an order list
 * indexed by the request counter, by top price or by a weighted random draw, with a final fill in
 * weight order.
 */
package com.dordevo.adx.sdk.ads.common;

import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mnt.Ad;
import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.admob.AdMobNativeAdapter;
import com.dordevo.adx.sdk.ads.adapter.batmobi.BatmobiNativeAdapter;
import com.dordevo.adx.sdk.ads.facebook.FacebookBiddingInterstitial;
import com.dordevo.adx.sdk.ads.facebook.FacebookNativeManager;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.ads.model.AdIdEntry;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.ads.model.BaseStrategyItem;
import com.dordevo.adx.sdk.ads.model.ClickStrategyItem;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.ads.model.DelayStrategyItem;
import com.dordevo.adx.sdk.ads.model.LayerStrategyItem;
import com.dordevo.adx.sdk.ads.model.LevelStrategyItem;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class AdStrategy.
 */
public class AdStrategy {

    /**
     * The instance.
     */
    private static AdStrategy instance = new AdStrategy();
    /**
     * The show count.
     */
    public int showCount;

    /**
     * The ad data map.
     */
    public Map<String, List<AdData>> adDataMap = new HashMap<String, List<AdData>>();

    /**
     * The base strategy map.
     */
    private Map<String, List<PlatformConfig>> baseStrategyMap = new HashMap<String, List<PlatformConfig>>();
    /**
     * The level strategy map.
     */
    private Map<String, List<PlatformConfig>> levelStrategyMap = new HashMap<String, List<PlatformConfig>>();
    /**
     * The layer strategy map.
     */
    private Map<String, List<PlatformConfig>> layerStrategyMap = new HashMap<String, List<PlatformConfig>>();
    /**
     * The id config.
     */
    private JSONObject idConfig = new JSONObject();
    /**
     * The layer id config.
     */
    private JSONObject layerIdConfig = new JSONObject();

    /**
     * The interstitial click config.
     */
    private AdPolicy interstitialClickConfig;
    /**
     * The native click config.
     */
    private AdPolicy nativeClickConfig;
    /**
     * The delay config.
     */
    public DelayConfig delayConfig;

    /**
     * The interstitial limit.
     */
    private int interstitialLimit;
    /**
     * The video limit.
     */
    private int videoLimit;
    /**
     * The ad ratio.
     */
    private String adRatio;

    /**
     * du interstitial id
     */
    private String duInterstitialId = "";

    /**
     * duNativeIds
     */
    private String duNativeIds = "";

    /**
     * duvideoIds
     */
    private String duVideoIds = "";

    /**
     * mobvistaAppKey
     */
    private String mobvistaAppKey = "";

    /**
     * mobvistaAppId
     */
    private String mobvistaAppId = "";

    /**
     * batmobiAppKey
     */
    private String batmobiAppKey = "";

    /**
     * adcolonyAppId
     */
    private String adcolonyAppId = "";

    /**
     * adcolonyZoneIds
     */
    private String adcolonyZoneIds = "";

    /**
     * adxmi appId
     */
    private String adxmiAppId = "";

    /**
     * adxmi appSecret
     */
    private String adxmiAppSecret = "";

    /**
     * appId
     */
    private String innerActiveAppId = "";

    /**
     * Vungle placements
     */
    private List<String> vunglePlacements = new ArrayList<String>();

    /**
     * each ad type has a requesting order while picking ad
     */
    private Map<String, Integer> orderCounts = new HashMap<String, Integer>();

    /**
     * Instantiates a new ad strategy.
     */
    private AdStrategy() {

    }

    /**
     * Gets the single instance of AdStrategy.
     *
     * @return single instance of AdStrategy
     */
    public static AdStrategy getInstance() {
        // The single instance is created eagerly when the class loads, so every static helper
        // below reads the same fields through it; the private constructor keeps any second copy
        // from existing.
        return instance;
    }

    /**
     * 根据using开关，得到优先广告类型
     *
     * @return preferred type (1 插屏, 0 视频, -1 无)
     */
    public static int getPreferredType() {
        // Gift allowance check: while the interstitial limit is positive and still above
        // showCount, interstitials win. For example, limit 3 with showCount 2 returns 1, but
        // showCount 3 falls through. showCount is public and is not advanced anywhere in this
        // class, so callers own its counting.
        if (getInstance().interstitialLimit > 0
                && getInstance().interstitialLimit > getInstance().showCount) {
            return 1;
        }

        // The video allowance is looked at only when the interstitial allowance is used up or
        // unset, so with both limits positive interstitials are preferred first.
        if (getInstance().videoLimit > 0
                && getInstance().videoLimit > getInstance().showCount) {
            return 0;
        }

        // Neither allowance applies, including the state before parseGiftConfig has set any limit
        // (both ints start at zero).
        return -1;
    }

    /**
     * 根据概率，得到一个优先广告类型
     *
     * @return random priority (1 插屏, 0 视频, -1 无)
     */
    public static int getRandomPriority() {
        // The same allowance checks as getPreferredType run first, so the ratio below only matters
        // once both gift allowances are used up or unset.
        if (getInstance().interstitialLimit > 0
                && getInstance().interstitialLimit > getInstance().showCount) {
            return 1;
        }

        if (getInstance().videoLimit > 0
                && getInstance().videoLimit > getInstance().showCount) {
            return 0;
        }

        // adRatio comes from the "video" field of the chosen gift rule and is read as
        // "videoWeight:interstitialWeight"; an empty value means no ratio-based choice.
        if (!TextUtils.isEmpty(getInstance().adRatio)) {
            String[] ratios = getInstance().adRatio.split(":");
            if (ratios != null && ratios.length == 2) {
                // Integer.parseInt is not guarded here, so a non-numeric part throws
                // NumberFormatException out to the caller.
                int videoRatio = Integer.parseInt(ratios[0]);
                int interstitialRatio = Integer.parseInt(ratios[1]);

                // Both weights zero or negative means no type is wanted.
                if (videoRatio <= 0 && interstitialRatio <= 0) {
                    return -1;
                }
                // A video weight of exactly -1 skips the draw and lands on interstitial; an
                // interstitial weight of exactly -1 (with video not -1) forces video without
                // drawing.
                if (videoRatio != -1) {
                    if (interstitialRatio == -1) {
                        return 0;
                    }

                    //调整广告权重
                    int random = new Random().nextInt(videoRatio
                            + interstitialRatio);
                    // Weighted draw over the sum: with "3:1", nextInt(4) gives 0..3; values 0, 1
                    // and 2 fall below 3 and pick video, 3 picks interstitial, so video wins about
                    // three times in four.
                    if (random < videoRatio) {
                        return 0;
                    }
                }
                // Reached when the video weight is -1 or the draw landed in the interstitial
                // share.
                return 1;
            }
        }

        return -1;
    }

    /**
     * 优先广告类型是否开启
     *
     * @param adType the ad type
     * @return if preferred type is available
     */
    public static boolean isAdTypeEnabled(String adType) {
        // Only a positive share in adRatio enables a type: "2:0" enables video and disables
        // interstitial. With no ratio, or a type name other than "video" or "interstitial", the
        // answer is false.
        if (!TextUtils.isEmpty(getInstance().adRatio)) {
            String[] ratios = getInstance().adRatio.split(":");
            if (ratios != null && ratios.length == 2) {
                int videoRatio = Integer.parseInt(ratios[0]);
                int interstitialRatio = Integer.parseInt(ratios[1]);

                if ("video".equals(adType)) {
                    return (videoRatio > 0);
                }

                if ("interstitial".equals(adType)) {
                    return (interstitialRatio > 0);
                }
            }
        }

        return false;
    }

    /**
     * 解析key:value格式的字符串.
     *
     * @param str   the str
     * @param split the split
     * @return the map
     */
    private static Map<String, String> parseKeyValueMap(String str, String split) {
        // Splits str on the separator (String.split reads it as a regular expression; "," is
        // literal) and each piece at its first colon, so "a:b:c" yields key "a" and value "b:c".
        // Pieces with no colon, an empty key or an empty value are dropped, and a repeated key
        // keeps its last value. Example: "admob:3,x:0,y" gives {admob=3, x=0}. The result is a
        // HashMap, so iteration order is not the input order.
        Map<String, String> map = new HashMap<String, String>();

        try {
            String[] pieces = str.split(split);
            for (String s : pieces) {
                int index = s.indexOf(":");
                if (index != -1) {
                    String key = s.substring(0, index);
                    String val = s.substring(index + 1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                        map.put(key, val);
                    }
                }
            }
        } catch (Exception e) {
            // A null str throws inside the try; the error is logged and the empty map is returned,
            // which is why callers can pass unparsed optional fields.
            Logger2.error("parse map error", e);
        }

        return map;
    }

    /**
     * 处理服务器返回的广告平台配置.
     *
     * @param jsonObject the json object
     */
    public void loadAdStrategy(JSONObject jsonObject) {
        // A null node only logs; all previously loaded state stays in place.
        if (jsonObject == null) {
            Logger2.warn("config of ad node is not found!");
        } else {
            String tid = jsonObject.optString("tid");
            String tname = jsonObject.optString("tname");
            Logger2.log("AdStrategy", "loadAdStrategy", null, null, null, "adtest tid=" + tid + ",tname=" + tname);
            // The id table is replaced on every load; a missing "id" node becomes an empty object
            // so the optJSONObject lookups in the builders return null instead of throwing.
            idConfig = jsonObject.optJSONObject("id") != null ? jsonObject.optJSONObject("id") : new JSONObject();
            // layerIdConfig changes only when the key exists; if its value is not an object,
            // optJSONObject yields null, which is why both builders null-check layerIdConfig.
            if (jsonObject.has("layerid")) {
                layerIdConfig = jsonObject.optJSONObject("layerid");
            }

            JSONObject strategy = jsonObject.optJSONObject("strategy");
            if (strategy != null) {
                // Each key of the strategy node is an ad type name such as "interstitial" or
                // "native", and everything stored below is keyed by it.
                Iterator<String> it = strategy.keys();
                while (it.hasNext()) {
                    String type = it.next();
                    // The try is per type, so a malformed type, including a NumberFormatException
                    // from the delay or gift parsers, skips only the rest of that type's
                    // processing and the loop moves on.
                    try {
                        JSONObject adStrategy = strategy.optJSONObject(type);
                        if (adStrategy != null) {

                            JSONArray baseJson = adStrategy.optJSONArray("base");
                            JSONArray levelJson = adStrategy.optJSONArray("level");
                            JSONArray layerJson = adStrategy.optJSONArray("layer");

                            //解析打包阶段广告配置（Interstitial）
                            if ("interstitial".equals(type)) {
                                // Delay, gift and click rules are read only for interstitial.
                                // parseDelayConfig and parseGiftConfig overwrite earlier values
                                // when a rule is picked, while parseClickConfig keeps the first
                                // config it ever built.
                                parseDelayConfig(adStrategy.optJSONArray("delay"));
                                parseGiftConfig(adStrategy.optJSONArray("gift"));
                                parseClickConfig(adStrategy.optJSONArray("click"));
                            }

                            //解析打包阶段广告配置（Native）
                            if ("native".equals(type)) {
                                // Only the click rule is read for native, and like the
                                // interstitial one it is kept from the first load that produced
                                // it.
                                parseNativeClickConfig(adStrategy.optJSONArray("click"));

                            }

                            //解析base、ecpm需要的广告的名称和权重
                            List<PlatformConfig> base = RuleMatcher.filterByAdtypeNoLevel(parseBaseStrategy(baseJson), type);
                            //解析融合策略
                            List<PlatformConfig> level = RuleMatcher.filterByAdtypeNoLevel(parseLevelStrategy(levelJson), type);
                            //解析layer需要的广告的名称和权重
                            List<PlatformConfig> layer = RuleMatcher.filterByAdtypeNoLevel(parseLayerStrategy(layerJson), type);


                            // A type with neither base nor layer rules is skipped entirely, so
                            // level rules alone do not register a type, and any entries from an
                            // earlier load stay in the maps.
                            if (base.size() == 0 && layer.size() == 0) {
                                continue;
                            }

                            // Maps are updated per type; types missing from the new configuration
                            // keep their earlier entries.
                            baseStrategyMap.put(type, base);
                            levelStrategyMap.put(type, level);
                            layerStrategyMap.put(type, layer);

                            //生成baseStrategy下广告的AdData
                            List<AdData> adDataList = buildAdDataList(base, type);

                            //strategyCtrl为0时不使用layer
                            if (AdControls.getInstance().strategyCtrl != 0) {
                                //生成layerStrategy下广告的AdData
                                adDataList = appendLayerAdData(layer, adDataList, type);
                            }

                            // The stored list can be null when a builder hit an exception, which
                            // is why hasAdOfName skips null lists.
                            adDataMap.put(type, adDataList);
                        }
                    } catch (Exception e) {
                        Logger2.error("Receive opt data Error!!!", e);
                    }
                }

                // Runs once after every type has been built, so the ids that extractAdIds gathered
                // across all types are persisted together; it is not reached when the strategy
                // node is missing.
                applyFixedConfig();
            }
        }
    }

    /**
     * 处理一些以前的固定广告的配置.
     */
    private void applyFixedConfig() {

        // Each collected value is written only when non-empty, so an empty field leaves the
        // earlier stored value alone. The fields are not cleared between loads, so values
        // accumulate across calls to loadAdStrategy.
        if(!TextUtils.isEmpty(duInterstitialId)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set duInterstitialId==>" + duInterstitialId);
            AppContext.KeyValueStore.putString("duInterstitialId", duInterstitialId);
        }

        if(!TextUtils.isEmpty(duNativeIds)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set duNativeIds==>" + duNativeIds);
            AppContext.KeyValueStore.putString("duNativeIds", duNativeIds);
        }

        if(!TextUtils.isEmpty(duVideoIds)){
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set duVideoIds==>" + duVideoIds);
            AppContext.KeyValueStore.putString("duVideoIds", duVideoIds);
        }

        if(!TextUtils.isEmpty(mobvistaAppKey)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set mobvistaAppKey==>" + mobvistaAppKey);
            AppContext.KeyValueStore.putString("mobvistaAppKey", mobvistaAppKey);
        }

        if(!TextUtils.isEmpty(mobvistaAppId)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set mobvistaAppId==>" + mobvistaAppId);
            AppContext.KeyValueStore.putString("mobvistaAppId", mobvistaAppId);
        }

        if(!TextUtils.isEmpty(adcolonyAppId)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set adcolonyAppId==>" + adcolonyAppId);
            AppContext.KeyValueStore.putString("adcolonyAppId", adcolonyAppId);
        }

        if(!TextUtils.isEmpty(adcolonyZoneIds)){
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set adcolonyZoneId==>" + adcolonyZoneIds);
            // The store key is singular while the value is the comma-terminated zone list built in
            // extractAdIds; readers must use this exact key.
            AppContext.KeyValueStore.putString("adcolonyZoneId", adcolonyZoneIds);
        }

        if(!TextUtils.isEmpty(batmobiAppKey)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set batmobiAppKey==>" + batmobiAppKey);
            AppContext.KeyValueStore.putString("batmobiAppKey", batmobiAppKey);
        }

        if(!TextUtils.isEmpty(adxmiAppId)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set adxmiAppID==>" + adxmiAppId);
            // The store keys for this value and the inner-active one end in "ID", unlike the field
            // names; readers must match that spelling.
            AppContext.KeyValueStore.putString("adxmiAppID", adxmiAppId);
        }

        if(!TextUtils.isEmpty(adxmiAppSecret)) {
            // the secret itself is not written to the log
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set adxmiAppSecret==>******");
            AppContext.KeyValueStore.putString("adxmiAppSecret", adxmiAppSecret);
        }

        if(!TextUtils.isEmpty(innerActiveAppId)) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set innerActiveAppID==>" + innerActiveAppId);
            AppContext.KeyValueStore.putString("innerActiveAppID", innerActiveAppId);
        }

        // Only the placement list goes to the store; the app id is just logged here and lives in
        // the static AdConstants.vungleAppId set by extractAdIds.
        if(vunglePlacements.size() > 0) {
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set vungleAppId==>" + AdConstants.vungleAppId);
            Logger2.log("AdStrategy", "setAdFixedConfig", null, null, null, "set vunglePlacements==>" + vunglePlacements.toString());
            AppContext.KeyValueStore.putList("vunglePlacements", vunglePlacements);
        }
    }

    /**
     * Extract ad ids.
     * 解析adData中广告的adId
     *
     * @param adData the ad data
     */
    private void extractAdIds(AdData adData) {
        // Called once for every AdData built, this takes composite ids of the form "part_part..."
        // apart and keeps the network-level keys in fields for applyFixedConfig. Most branches let
        // the last matching entry win; the two adxmi-style branches and the inner-active branch
        // keep the first.
        if (adData == null) {
            return;
        }

        if ("nvungle".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                // The id splits at its first underscore; index > 0 requires a non-empty prefix.
                // Example: "abc_P1_x" sets the app id "abc" and adds placement "P1_x". Each match
                // overwrites the static app id, while placements are de-duplicated.
                int index = adData.adId.indexOf("_");
                if (index > 0) {
                    AdConstants.vungleAppId = adData.adId.substring(0, index);
                    String placement = adData.adId.substring(index + 1);

                    if (!vunglePlacements.contains(placement)) {
                        vunglePlacements.add(placement);
                    }
                }
            }
        }

        if ("mobvista".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                // At least three underscore parts are required; the first two become app key and
                // app id, the rest is ignored here, and a later matching entry overwrites both.
                String[] array = adData.adId.split("_");
                if (array.length >= 3) {
                    mobvistaAppKey = array[0];
                    mobvistaAppId = array[1];
                }
            }
        }

        if ("batmobi".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                String[] array = adData.adId.split("_");
                // Same three-part rule as above, but only the first part is kept.
                if (array.length >= 3) {
                    batmobiAppKey = array[0];
                }
            }
        }

        if ("adcolony".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                String[] adIds = adData.adId.split("_");
                // Needs two parts: the first is the app id, the second a zone id appended with a
                // trailing comma, giving "z1," then "z1,z2,". The duplicate check is
                // String.contains on that whole accumulated string.
                if (adIds.length >= 2) {
                    adcolonyAppId = adIds[0];
                    if (!adcolonyZoneIds.contains(adIds[1])) {
                        adcolonyZoneIds += adIds[1] + ",";
                    }
                }
            }
        }

        // The id is used by ad type: interstitial and video take it as-is (last wins, null
        // included), while native ids are appended after a comma, so "" becomes ",id1" and then
        // ",id1,id2".
        if ("duapps".equals(adData.name)) {
            if ("interstitial".equals(adData.type)) {
                duInterstitialId = adData.adId;

            } else if ("native".equals(adData.type)) {
                if (!TextUtils.isEmpty(adData.adId)
                        && !duNativeIds.contains(adData.adId)) {
                    duNativeIds = duNativeIds + "," + adData.adId;
                }

            } else if ("video".equals(adData.type)) {
                duVideoIds = adData.adId;
            }
        }

        // This second native name appends into the same list as the native branch above, with the
        // same substring duplicate check.
        if ("dunative".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)
                    && !duNativeIds.contains(adData.adId)) {
                duNativeIds = duNativeIds + "," + adData.adId;
            }
        }

        if ("adxmi".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                String[] array = adData.adId.split("_");
                if (array.length >= 3) {
                    // Filled only while either part is still empty, so the first complete
                    // three-part id wins; the next branch feeds the same pair under the same rule.
                    if (TextUtils.isEmpty(adxmiAppId)
                            || TextUtils.isEmpty(adxmiAppSecret)) {
                        adxmiAppId = array[0];
                        adxmiAppSecret = array[1];
                    }
                }
            }
        }

        if ("axnative".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                String[] array = adData.adId.split("_");
                if (array.length >= 3) {
                    if (TextUtils.isEmpty(adxmiAppId)
                            || TextUtils.isEmpty(adxmiAppSecret)) {
                        adxmiAppId = array[0];
                        adxmiAppSecret = array[1];
                    }
                }
            }
        }

        if ("inneractive".equals(adData.name)) {
            if (!TextUtils.isEmpty(adData.adId)) {
                String[] array = adData.adId.split("_");
                if (array.length >= 2) {
                    // The first id with at least two parts sets the app id; later ones leave it
                    // alone.
                    if (TextUtils.isEmpty(innerActiveAppId)) {
                        innerActiveAppId = array[0];
                    }
                }
            }
        }
    }

    /**
     * 解析delay策略.
     *
     * @param jsonArray the json array
     */
    private void parseDelayConfig(JSONArray jsonArray) {
        // The DelayConfig is created once and reused. Its maps are replaced only when a rule is
        // picked, so a load without delay rules keeps the earlier delay settings.
        if (delayConfig == null) {
            delayConfig = new DelayConfig();
        }

        // 根据返回的delay规则进行解析，并且得到合适的配置数据
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws ClassCastException; it is caught below, the loop
                    // stops, and the items parsed so far are still used.
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    DelayStrategyItem item = new DelayStrategyItem();
                    item.channel = object.optString("condition");
                    item.weight = object.optInt("priority", 1);
                    item.posWeight = object.optString("posweight");
                    item.delayTime = object.optString("delaytime");
                    item.delayType = object.optString("delaytype");
                    item.startPos = object.optString("startpos");
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        // -1 means no rule was picked and the delay config is left as it was.
        int index = RuleMatcher.pickBestIndex(array, null, null, null);
        if (index != -1) {
            DelayStrategyItem item = (DelayStrategyItem) array.get(index);
            delayConfig.posWeights = parseKeyValueMap(item.posWeight, ",");
            delayConfig.delayTimes = parseKeyValueMap(item.delayTime, ",");
            delayConfig.delayTypes = parseKeyValueMap(item.delayType, ",");
            if (!TextUtils.isEmpty(item.startPos)) {
                // startpos is "before:n" or another "word:n"; startBefore is true when the whole
                // string contains "before", and n is parsed as the position. Example: "before:2"
                // gives startBefore true and startPos 2. A non-numeric n throws out to
                // loadAdStrategy's per-type catch.
                String[] startpos = item.startPos.split(":");

                if (startpos != null && startpos.length == 2) {
                    delayConfig.startBefore = item.startPos.contains("before");
                    delayConfig.startPos = Integer.parseInt(startpos[1]);
                }
            }
        }
    }

    /**
     * 解析Click策略.
     *
     * @param jsonArray the json array
     */
    private void parseClickConfig(JSONArray jsonArray) {

        // 根据返回的click规则进行解析，并且得到合适的配置数据
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    ClickStrategyItem item = new ClickStrategyItem();
                    item.channel = object.optString("condition");
                    item.weight = object.optInt("priority", 1);
                    item.hideClose = object.optString("hideclose");
                    item.clickCtrl = object.optString("clickctrl");
                    item.action = object.optString("action");
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        int index = RuleMatcher.pickBestIndex(array, null, null, null);
        // The config is built only while still null, so the first load that yields a rule fixes it
        // for the life of the process; each of its maps comes from a comma-separated "key:value"
        // string.
        if (index != -1 && interstitialClickConfig == null) {
            interstitialClickConfig = new AdPolicy();
            ClickStrategyItem item = (ClickStrategyItem) array.get(index);
            interstitialClickConfig.clickCtrl = parseKeyValueMap(item.clickCtrl, ",");
            interstitialClickConfig.hideClose = parseKeyValueMap(item.hideClose, ",");
            interstitialClickConfig.action = parseKeyValueMap(item.action, ",");
        }
    }

    /**
     * 解析Native的Click策略.
     *
     * @param jsonArray the json array
     */
    private void parseNativeClickConfig(JSONArray jsonArray) {

        // 根据返回的click规则进行解析，并且得到合适的配置数据
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    ClickStrategyItem item = new ClickStrategyItem();
                    item.channel = object.optString("condition");
                    item.weight = object.optInt("priority", 1);
                    item.clickCtrl = object.optString("clickctrl");
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        int index = RuleMatcher.pickBestIndex(array, null, null, null);
        // Same first-load-wins rule as the interstitial click config, and only clickctrl is read
        // for native.
        if (index != -1 && nativeClickConfig == null) {
            nativeClickConfig = new AdPolicy();
            ClickStrategyItem item = (ClickStrategyItem) array.get(index);
            nativeClickConfig.clickCtrl = parseKeyValueMap(item.clickCtrl, ",");
        }
    }

    /**
     * 解析Gift策略.
     * 在gift中根据condition过滤提取出唯一的有效数据（interstitialLimit、adRatio）
     *
     * @param jsonArray the json array
     */
    private void parseGiftConfig(JSONArray jsonArray) {

        // Gift rules reuse the base parser, so "before" and "video" carry gift meanings: "before"
        // is "interstitial:n" or "video:n" for the allowance, and "video" is the ratio string.
        List<PlatformConfig> array = parseBaseStrategy(jsonArray);
        if (array != null && array.size() > 0) {

            int index = RuleMatcher.pickBestIndex(array, null, null, null);
            if (index != -1) {
                BaseStrategyItem item = (BaseStrategyItem) array.get(index);

                try {
                    if (!TextUtils.isEmpty(item.before)) {
                        String[] gift = item.before.split(":");

                        if (gift != null && gift.length == 2) {
                            if ("interstitial".equals(gift[0])) {
                                // Example: before "interstitial:3" sets interstitialLimit to 3,
                                // "video:2" sets videoLimit to 2, and any other prefix is ignored.
                                // Parse errors are swallowed silently and leave the previous
                                // limit.
                                interstitialLimit = Integer.parseInt(gift[1]);
                            } else if ("video".equals(gift[0])) {
                                videoLimit = Integer.parseInt(gift[1]);
                            }
                        }
                    }
                } catch (Exception e) {

                }

                // Assigned even when empty, and an empty ratio turns off the ratio draw in
                // getRandomPriority and makes isAdTypeEnabled return false.
                adRatio = item.video;
            }
        }
    }

    /**
     * 解析base、ecpm策略（根据condition解析加载广告的名称和权重）.
     *
     * @param jsonArray the json array
     * @return base strategy
     */
    private List<PlatformConfig> parseBaseStrategy(JSONArray jsonArray) {

        // 根据返回的base、ecpm规则进行解析，并且得到合适的配置数据
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        // Field names are reused: the rule's "order" goes into label as a comma list of network
        // names, and "weight" goes into url as "name:weight,...". A null array yields an empty
        // list, so callers get a non-null list.
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    BaseStrategyItem item = new BaseStrategyItem();
                    item.channel = object.optString("condition");
                    item.weight = object.optInt("priority", 1);
                    item.label = object.optString("order");
                    item.url = object.optString("weight");
                    item.ecpmLevel = object.optString("ecpmlevel");
                    item.video = object.optString("video");
                    item.before = object.optString("before");
                    // optInt returns 0 when "switch" is absent, whereas priority defaults to 1
                    // above.
                    item.switchFlag = object.optInt("switch");
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        return array;
    }

    /**
     * 解析融合策略管理方法（根据condition解析加载广告的名称和权重）.
     *
     * @param jsonArray the json array
     * @return level strategy
     */
    private List<PlatformConfig> parseLevelStrategy(JSONArray jsonArray) {
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // show_ad_level and show_ad_index are kept as raw "page:n" strings and parsed
                    // on each use by getAdLevelAndIndex and recordShowTimes.
                    LevelStrategyItem item = new LevelStrategyItem();
                    item.channel = object.optString("condition");
                    item.weight = object.optInt("priority", 1);
                    item.showAdLevel = object.optString("show_ad_level");
                    item.showAdIndex = object.optString("show_ad_index");
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }

        }

        return array;
    }

    /**
     * 解析瀑布策略管理方法（查询策略需要用到的所有layer下的广告名称，不按照service返回的数据分层）.
     *
     * @param jsonArray the json array
     * @return layer strategy
     */
    private List<PlatformConfig> parseLayerStrategy(JSONArray jsonArray) {

        // 根据返回的layer规则进行解析，并且得到合适的配置数据
        List<PlatformConfig> array = new ArrayList<PlatformConfig>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<LayerStrategyItem.LayerItem> list = new ArrayList<LayerStrategyItem.LayerItem>();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    LayerStrategyItem item = new LayerStrategyItem();
                    item.channel = object.optString("condition");
                    // Layer rules default priority to 0 (plain optInt), unlike the other rule
                    // parsers which default to 1.
                    item.weight = object.optInt("priority");
                    item.url = object.optString("weight");
                    // Every key containing "layer" becomes a LayerItem named by that key, in
                    // JSONObject key order. A layer key whose value is not an object throws here
                    // and stops parsing the remaining rules, returning those already parsed.
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.contains("layer")) {
                            LayerStrategyItem.LayerItem layerItem = new LayerStrategyItem.LayerItem();
                            layerItem.name = key;
                            JSONObject layerObject = object.optJSONObject(key);
                            layerItem.url = layerObject.optString("weight");
                            layerItem.label = layerObject.optString("order");
                            list.add(layerItem);
                        }
                    }
                    item.layers = list;
                    array.add(item);
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        return array;
    }

    /**
     * 构造出base策略的广告才用的所有AdData.
     *
     * @param dataArray the data array
     * @param type      the type
     * @return the list
     */
    private List<AdData> buildAdDataList(List<PlatformConfig> dataArray, String type) {
        // For each base rule, builds one AdData for every network with a positive weight that also
        // has an entry in idConfig for this type. That entry is "level:id,...", and the rule's
        // ecpmlevel "name:level" chooses the level. Example: ids "default:A,high:B" with ecpmlevel
        // "net:high" pick B; "net:low" has no match and falls back to A.
        List<AdData> adArray = null;
        try {
            adArray = new ArrayList<AdData>();
            for (PlatformConfig data : dataArray) {
                BaseStrategyItem baseItem = (BaseStrategyItem) data;
                Map<String, String> chosenIds = new HashMap<String, String>();
                Map<String, String> ecpmLevels = parseKeyValueMap(baseItem.ecpmLevel, ",");
                JSONObject adObj = idConfig.optJSONObject(type);
                JSONObject layerAdObj = null;
                if (layerIdConfig != null)
                    layerAdObj = layerIdConfig.optJSONObject(type);
                if (adObj != null) {
                    Iterator<String> names = adObj.keys();

                    while (names.hasNext()) {
                        String key = names.next();
                        Map<String, String> idsByLevel = parseKeyValueMap(
                                adObj.optString(key), ",");
                        String level = "default";
                        if (ecpmLevels.containsKey(key)) {
                            level = ecpmLevels.get(key);
                        }
                        if (idsByLevel.containsKey(level)) {
                            chosenIds.put(key, idsByLevel.get(level));
                        } else {
                            // If neither the level nor "default" is present, the key is still
                            // stored with a null value, so the network passes the id check below
                            // but gets no adId.
                            chosenIds.put(key, idsByLevel.get("default"));
                        }
                    }
                }

                Map<String, String> layerMap = parseKeyValueMap(baseItem.url, ",");
                Iterator<Map.Entry<String, String>> iterator = layerMap
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // A non-numeric weight throws NumberFormatException to the outer catch, which
                    // discards the whole list.
                    if (Integer.parseInt(entry.getValue()) > 0) {
                        AdData adData = new AdData();
                        boolean isIn = false;
                        // The first rule that names a network wins; later rules naming it again,
                        // and networks with no id entry, are skipped.
                        for (AdData existing : adArray) {
                            if (existing.name.equals(entry.getKey())) {
                                isIn = true;
                            }
                        }
                        if (!chosenIds.containsKey(entry.getKey())) {
                            isIn = true;
                        }
                        if (!isIn) {
                            adData.name = entry.getKey();
                            adData.type = type;

                            Map<String, String> adIdMap = new HashMap<String, String>();
                            if (adObj != null) {
                                adIdMap = parseKeyValueMap(adObj.optString(entry.getKey()), ",");
                            }

                            if (chosenIds.get(entry.getKey()) != null) {
                                adData.adId = chosenIds.get(entry.getKey()).trim();
                            }

                            // layerIdConfig[type][name] is an array of candidates, each with a
                            // condition, a priority, a "layer" string of "layerName:id" pairs, and
                            // an optional "price" object keyed by layer name.
                            if (layerAdObj != null && layerAdObj.has(entry.getKey())) {
                                JSONArray layerAdArray = layerAdObj.optJSONArray(entry.getKey());
                                JSONObject layerAdItem = null;
                                if (layerAdArray != null && layerAdArray.length() > 0) {
                                    //设置默认条目并初始化layerAdId Map<String, String>
                                    layerAdItem = (JSONObject) layerAdArray.get(0);

                                    //循环条目中优先级最高的那一条
                                    for (int i = 1; i < layerAdArray.length(); i++) {
                                        JSONObject candidate = (JSONObject) layerAdArray.get(i);

                                        //通过condition过滤
                                        if (RuleMatcher.hitsAdtypeNoLevel(candidate.optString("condition"), type)) {
                                            //通过优先级策略选出优先级最高的一条
                                            if (candidate.optInt("priority") > layerAdItem.optInt("priority")) {
                                                layerAdItem = candidate;
                                            }
                                        }
                                    }
                                }

                                if (layerAdItem != null) {

                                    Map<String, String> layerAdId = parseKeyValueMap(layerAdItem.optString("layer"), ",");

                                    if (layerAdId.size() > 0) {
                                        JSONObject priceObj = null;
                                        try {
                                            if (layerAdItem.has("price")) {
                                                priceObj = layerAdItem.getJSONObject("price");
                                            }
                                        } catch (Exception e) {
                                            Logger2.error(e);
                                        }

                                        List<AdIdEntry> adIds = new ArrayList<AdIdEntry>();
                                        AdIdEntry pair = null;
                                        String adPriceCondition = SdkConfig.country;

                                        for (Map.Entry<String, String> layerId : layerAdId
                                                .entrySet()) {

                                            pair = new AdIdEntry();

                                            // An empty layer id falls back to the network's
                                            // "default" id, and when that is missing too the layer
                                            // entry is skipped.
                                            pair.adId = TextUtils.isEmpty(layerId.getValue()) ?
                                                    (adIdMap.containsKey("default") ? adIdMap.get("default") : "") :
                                                    layerId.getValue();

                                            if (TextUtils.isEmpty(pair.adId)) {
                                                continue;
                                            }

                                            pair.layer = layerId.getKey();

                                            if (priceObj == null) {
                                                pair.price = 0;

                                            } else {
                                                try {

                                                    String adPrices = "";

                                                    if (priceObj.has(layerId.getKey())) {
                                                        adPrices = priceObj.getString(layerId.getKey());
                                                    }

                                                    if (TextUtils.isEmpty(adPrices)) {
                                                        pair.price = 0;

                                                    } else {
                                                        Map<String, String> priceMap = parseKeyValueMap(adPrices, ",");

                                                        // Picks the price for SdkConfig.country, else
                                                        // "default". Example: "US:1.5,default:0.3" gives 1.5
                                                        // in US and 0.3 elsewhere. When neither key exists,
                                                        // Float.parseFloat(null) throws and the catch sets
                                                        // price 0.
                                                        pair.price = priceMap.containsKey(adPriceCondition) ?
                                                                Float.parseFloat(priceMap.get(adPriceCondition)) :
                                                                Float.parseFloat(priceMap.get("default"));
                                                    }
                                                } catch (Exception e) {
                                                    Logger2.warn("config of " + type + " ad price is not found!");
                                                    pair.price = 0;
                                                }
                                            }

                                            adIds.add(pair);
                                        }

                                        // After AdIdEntryComparator orders the layer entries, a
                                        // plain "default" entry with price 0 is appended last; its
                                        // adId may be null when the network has no default id.
                                        Collections.sort(adIds, new AdIdEntryComparator());

                                        pair = new AdIdEntry();
                                        pair.adId = adIdMap.get("default");
                                        pair.layer = "default";
                                        pair.price = 0;

                                        adIds.add(pair);
                                        adData.adIds = adIds;
                                    }
                                }
                            }

                            // Base-built entries carry the "default" layer name, which
                            // getItemAdData's base path matches against AdSource.getLayerName.
                            adData.layerName = "default";
                            adData.weight = Integer.parseInt(entry.getValue());
                            extractAdIds(adData);
                            adArray.add(adData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
            // Any exception discards the whole list, so loadAdStrategy stores null for this type.
            adArray = null;
        }
        return adArray;
    }


    /**
     * 构造出layer策略的广告才用的所有AdData.
     *
     * @param layerArray the layer array
     * @param type       the type
     * @return the list
     */
    private List<AdData> appendLayerAdData(List<PlatformConfig> layerArray,
                                           List<AdData> adArray, String type) {
        // Adds entries for networks named in layer rules that are not already in adArray, so a
        // network built from base keeps its base entry. An exception anywhere discards the list
        // and returns null.
        try {
            JSONObject adObj = idConfig.optJSONObject(type);
            JSONObject layerAdObj = null;
            if (layerIdConfig != null)
                layerAdObj = layerIdConfig.optJSONObject(type);

            for (PlatformConfig layerObj : layerArray) {
                // Only LayerStrategyItem rules are expanded; other rule types in the list are
                // ignored.
                if (layerObj instanceof LayerStrategyItem) {
                    List<LayerStrategyItem.LayerItem> layerItems = ((LayerStrategyItem) layerObj).layers;
                    for (LayerStrategyItem.LayerItem layerItem : layerItems) {
                        appendLayerItem(layerItem, adArray, adObj, layerAdObj, type);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
            adArray = null;
        }

        return adArray;
    }

    /**
     * Unlike the base builder, a network needs no id entry to be added: its adId is the "default"
     * id and may be null. Every positive-weight network in the layer's weight string gets an entry
     * tagged with the layer name.
     */
    private void appendLayerItem(LayerStrategyItem.LayerItem layerItem, List<AdData> adArray, JSONObject adObj, JSONObject layerAdObj, String type) {
        if (!TextUtils.isEmpty(layerItem.url)) {
            Map<String, String> tempWeight = parseKeyValueMap(layerItem.url, ",");
            Iterator<Map.Entry<String, String>> iterator = tempWeight
                    .entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // A non-numeric weight throws out of this method and makes appendLayerAdData
                // return null.
                if (Integer.parseInt(entry.getValue()) > 0) {
                    AdData adData = new AdData();
                    boolean isIn = false;
                    Map<String, String> adIdMap = new HashMap<String, String>();
                    if (adObj != null) {
                        adIdMap = parseKeyValueMap(adObj.optString(entry.getKey()), ",");
                    }
                    for (AdData existing : adArray) {
                        if (existing.name.equals(entry.getKey())) {
                            isIn = true;
                        }
                    }

                    if (!isIn) {
                        adData.name = entry.getKey();
                        adData.type = type;
                        adData.adId = adIdMap.get("default");
                        if (!TextUtils.isEmpty(adData.adId)) {
                            adData.adId = adData.adId.trim();
                        }

                        if (layerAdObj != null && layerAdObj.has(entry.getKey())) {
                            JSONArray layerAdArray = layerAdObj.optJSONArray(entry.getKey());
                            // The search starts from an empty object whose priority reads as 0, so
                            // a candidate must hit its condition and have priority above 0. When
                            // none qualifies, the empty "layer" string yields no layer ids and
                            // adIds holds only the default entry.
                            JSONObject layerAdItem = new JSONObject();

                            if (layerAdArray != null) {
                                for (int i = 0; i < layerAdArray.length(); i++) {
                                    try {
                                        JSONObject candidate = (JSONObject) layerAdArray.get(i);

                                        //通过condition过滤
                                        if (RuleMatcher.hitsAdtypeNoLevel(candidate.optString("condition"), type)) {

                                            //通过优先级策略选出优先级最高的一条
                                            if (candidate.optInt("priority") > layerAdItem.optInt("priority")) {
                                                layerAdItem = candidate;
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger2.error(e);
                                    }
                                }
                            }

                            Map<String, String> layerAdId = parseKeyValueMap(layerAdItem.optString("layer"), ",");

                            JSONObject priceObj = null;
                            try {
                                if (layerAdItem.has("price")) {
                                    priceObj = layerAdItem.getJSONObject("price");
                                }
                            } catch (Exception e) {
                                Logger2.error(e);
                            }

                            List<AdIdEntry> adIds = new ArrayList<AdIdEntry>();
                            AdIdEntry pair = null;
                            String adPriceCondition = SdkConfig.country;

                            for (Map.Entry<String, String> layerId : layerAdId
                                    .entrySet()) {
                                pair = new AdIdEntry();
                                // Unlike the base builder, an empty layer id falls back to the
                                // default id without skipping, so the entry may carry a null adId.
                                pair.adId = TextUtils.isEmpty(layerId.getValue()) ? adIdMap
                                        .get("default") : layerId.getValue();

                                pair.layer = layerId.getKey();

                                if (priceObj == null) {
                                    pair.price = 0;
                                } else {
                                    try {

                                        String adPrices = "";

                                        if (priceObj.has(layerId.getKey())) {
                                            adPrices = priceObj.getString(layerId.getKey());
                                        }

                                        if (TextUtils.isEmpty(adPrices)) {
                                            pair.price = 0;

                                        } else {
                                            Map<String, String> priceMap = parseKeyValueMap(adPrices, ",");

                                            pair.price = priceMap.containsKey(adPriceCondition) ?
                                                    Float.parseFloat(priceMap.get(adPriceCondition)) :
                                                    Float.parseFloat(priceMap.get("default"));
                                        }
                                    } catch (Exception e) {
                                        Logger2.warn("config of " + type + " ad price is not found!");
                                        pair.price = 0;
                                    }
                                }

                                adIds.add(pair);
                            }

                            // After sorting by AdIdEntryComparator, a "default" entry with
                            // price 0 is always appended last, so the plain id is tried after all
                            // layer ids.
                            Collections.sort(adIds,
                                    new AdIdEntryComparator());

                            pair = new AdIdEntry();
                            pair.adId = adIdMap.get("default");
                            pair.layer = "default";
                            pair.price = 0;

                            adIds.add(pair);

                            adData.adIds = adIds;
                        }

                        // The layer key name (for example "layer1") is what pickEffectiveInLayer
                        // and getPricedAd compare with AdSource.getLayerName.
                        adData.layerName = layerItem.name;
                        adData.weight = Integer.parseInt(entry.getValue());
                        extractAdIds(adData);
                        adArray.add(adData);
                    }
                }
            }
        }
    }

    /**
     * 记录广告展示的次数.
     *
     * @param adType    广告类型
     * @param pageName  页面的名称
     * @param hashCode  融合策略的hashcode
     * @param showTimes 展示的次数
     */
    public void recordShowTimes(String adType, String pageName, int hashCode, int showTimes) {
        // hashCode is the "ad_condition_index" value that getAdLevelAndIndex returned for the
        // chosen level rule; -1 clears the show counts of every level rule of this type. A count
        // is stored only for pages listed in that rule's show_ad_level.
        if (levelStrategyMap.containsKey(adType)) {
            List<PlatformConfig> list = levelStrategyMap.get(adType);
            for (PlatformConfig data : list) {
                if (hashCode == -1) {
                    //如果融合策略中的配置没有匹配上，则重置show_ad_times
                    ((LevelStrategyItem) data).showTimes = new HashMap<String, Integer>();
                } else {
                    if (data.hashCode() == hashCode) {
                        Map<String, String> map = parseKeyValueMap(((LevelStrategyItem) data).showAdLevel, ",");
                        if (map.containsKey(pageName)) {
                            ((LevelStrategyItem) data).showTimes.put(pageName, showTimes);
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取融合策略的【前置】条件判断,便于推广融合策略广告
     *
     * @param adType   广告类型
     * @param pageName 页面的名称
     * @return the ad levelAndIndex
     */
    public Map<String, Integer> getAdLevelAndIndex(String adType, String pageName) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        // Defaults are ad_level 1 and ad_index 0; the ad_condition_index and ad_show_times keys
        // are added only when a matching level rule lists the page, so callers must handle their
        // absence.
        result.put("ad_level", 1);//用来判断是否高于、等于、小于
        result.put("ad_index", 0);//用来调整加载广告的开始位置
        try {
            if (levelStrategyMap.containsKey(adType)) {
                List<PlatformConfig> list = levelStrategyMap.get(adType);

                List<PlatformConfig> dataArray = RuleMatcher.filterByPageAdtype(list, adType, pageName);
                if (dataArray.size() == 0) {
                    //没有匹配的融合策略时，使用配置中的ad_level
                    if (adType.equals("interstitial") && AdControls.getInstance().pageAdLevels.containsKey(pageName)) {
                        result.put("ad_level", Integer.parseInt(AdControls.getInstance().pageAdLevels.get(pageName)));
                    }
                } else {
                    if (dataArray.size() > 1) {
                        // Only the first rule after LevelItemComparator ordering is used; the
                        // other matches are ignored.
                        Collections.sort(dataArray, new LevelItemComparator());
                    }
                    if (dataArray.size() > 0) {
                        LevelStrategyItem item = (LevelStrategyItem) dataArray.get(0);
                        String showAdLevel = item.showAdLevel;
                        String showAdIndex = item.showAdIndex;
                        if (!TextUtils.isEmpty(showAdLevel)) {
                            Map<String, String> map = parseKeyValueMap(showAdLevel, ",");
                            if (map.containsKey(pageName)) {
                                // Example: show_ad_level "home:2,result:3" and show_ad_index
                                // "result:1" for page "result" give ad_level 3 and ad_index 1,
                                // with ad_show_times from recordShowTimes or 1 if none recorded.
                                result.put("ad_level", Integer.parseInt(map.get(pageName)));
                                result.put("ad_condition_index", item.hashCode());
                                result.put("ad_show_times", item.showTimes.containsKey(pageName) ? item.showTimes.get(pageName) : 1);

                                if (!TextUtils.isEmpty(showAdIndex)) {
                                    map = parseKeyValueMap(showAdIndex, ",");
                                    if (map.containsKey(pageName)) {
                                        result.put("ad_index", Integer.parseInt(map.get(pageName)));
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                //没有融合策略时，使用配置中的ad_level
                if (adType.equals("interstitial") && AdControls.getInstance().pageAdLevels.containsKey(pageName)) {
                    result.put("ad_level", Integer.parseInt(AdControls.getInstance().pageAdLevels.get(pageName)));
                }
            }
        } catch (Exception e) {
            // A non-numeric level or index stops here, returning whatever was filled so far on top
            // of the defaults.
            Logger2.error(e);
        }

        return result;
    }

    /**
     * Gets the sorted ad list.
     *
     * @param type     the type
     * @param pageName the page name
     * @return the sorted ad list
     */
    public List<AdInfo> getSortedAdList(String type, String pageName) {
        // strategyCtrl decides the sources: any value but 1 includes base weights, any value but 0
        // includes layer weights, so 2 includes both. Non-positive weights are dropped, and a
        // network named in both can appear twice.
        List<AdInfo> resultList = new ArrayList<AdInfo>();
        //获取base中广告的权重
        if (AdControls.getInstance().strategyCtrl != 1) {
            if (baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
                List<PlatformConfig> adList = baseStrategyMap.get(type);
                adList = RuleMatcher.filterByAdtype(adList, type);

                // An early return here hands back the entries gathered so far without the final
                // WeightAdComparator sort.
                if (adList == null) {
                    return resultList;
                }

                List<AdInfo> adDataList = buildSelectableAdList(adList, type, pageName);
                if (adDataList != null && adDataList.size() > 0) {
                    for (AdInfo adInfo : adDataList) {
                        if (adInfo.weight > 0) {
                            resultList.add(adInfo);
                        }
                    }
                }
            }
        }
        //获取layer中广告的权重
        if (AdControls.getInstance().strategyCtrl != 0) {
            if (layerStrategyMap != null && layerStrategyMap.containsKey(type)) {
                List<PlatformConfig> adList = layerStrategyMap.get(type);
                adList = RuleMatcher.filterByAdtype(adList, type);

                if (adList == null) {
                    return resultList;
                }

                List<AdInfo> adDataList = buildSelectableAdList(adList, type, pageName);
                if (adDataList != null && adDataList.size() > 0) {

                    for (AdInfo adInfo : adDataList) {
                        if (adInfo.weight > 0) {
                            resultList.add(adInfo);
                        }
                    }
                }
            }
        }

        Collections.sort(resultList, new WeightAdComparator());
        return resultList;
    }

    /**
     * 根据符合条件的融合策略,得到各个广告的权重<br>
     * 根据权重，重新排列AdData
     *
     * @param rules    the rules
     * @param type     the type
     * @param pageName the page name
     * @return the list
     */
    private List<AdInfo> buildSelectableAdList(List<PlatformConfig> rules, String type,
                                               String pageName) {
        List<AdInfo> adDataList = null;
        try {
            adDataList = new ArrayList<AdInfo>();
            // Only the rule that RuleMatcher.selectBestForPage picks is used. For a layer rule,
            // every layer's weights are flattened into one list, so a network named in two layers
            // appears twice.
            PlatformConfig adItem = RuleMatcher.selectBestForPage(rules, pageName);

            if (adItem != null) {
                if (adItem instanceof LayerStrategyItem) {
                    List<LayerStrategyItem.LayerItem> layerItems = ((LayerStrategyItem) adItem).layers;
                    if (layerItems != null && layerItems.size() > 0) {
                        for (LayerStrategyItem.LayerItem layerItem : layerItems) {
                            Map<String, String> adParams = parseKeyValueMap(layerItem.url, ",");
                            Iterator<Map.Entry<String, String>> it = adParams.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> entry = it.next();

                                AdInfo info = new AdInfo();
                                try {
                                    info.name = entry.getKey();
                                    info.type = type;
                                    info.page = pageName;
                                    info.weight = Integer.parseInt(entry.getValue());
                                } catch (Exception e) {
                                    // A non-numeric weight becomes 1 instead of dropping the
                                    // network; the name was set before parseInt, so the entry
                                    // stays usable.
                                    info.weight = 1;
                                }
                                adDataList.add(info);
                            }
                        }
                    }
                } else {
                    Map<String, String> adParams = parseKeyValueMap(adItem.url, ",");
                    Iterator<Map.Entry<String, String>> it = adParams.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();

                        AdInfo info = new AdInfo();
                        try {
                            info.name = entry.getKey();
                            info.type = type;
                            info.page = pageName;
                            info.weight = Integer.parseInt(entry.getValue());
                        } catch (Exception e) {
                            info.weight = 1;
                        }
                        adDataList.add(info);
                    }
                }

                Collections.sort(adDataList, new WeightAdComparator());
            }
        } catch (Exception e) {
            Logger2.error(e);
            // On an exception the caller gets null, not an empty list.
            adDataList = null;
        }

        return adDataList;
    }

    /**
     * Gets the custom ad data.
     * 获取 附加的adsdk
     *
     * @param type     the type
     * @param name     the name
     * @param pageName the page name
     * @return the custom ad data
     */
    public CustomAdData getCustomAdData(String type, String name,
                                        String pageName) {
        // Returns a native-style ad object from one of three networks, but only when the SDK is
        // enabled, the network is enabled for this type and page, and base rules exist; layer
        // rules are not consulted here.
        if (!SdkConfig.enabled) {
            return null;
        }

        // 广告是否开启
        if (!AdControls.getInstance().isNetworkEnabled(type, pageName)) {
            return null;
        }

        if (baseStrategyMap == null || !baseStrategyMap.containsKey(type)) {
            return null;
        }

        List<PlatformConfig> adList = baseStrategyMap.get(type);

        List<AdInfo> adDataList = buildSelectableAdList(adList, type,
                pageName);

        if (adDataList == null || adDataList.size() == 0) {
            return null;
        }

        // 只保留已准备好的广告
        List<AdInfo> readyList = new ArrayList<AdInfo>();
        // A network counts only when its adapter reports an ad loaded; the two AdMob names share
        // one adapter, and other names are dropped.
        for (int i = 0; i < adDataList.size(); i++) {
            AdInfo adData = adDataList.get(i);
            if (adData == null) {
                continue;
            }

            if ("facebook".equals(adData.name)) {
                if (FacebookNativeManager.getInstance().isAdsLoaded()) {
                    readyList.add(adData);
                }
            }

            if ("adnative".equals(adData.name) || "admob".equals(adData.name)) {
                if (AdMobNativeAdapter.getInstance().isReady()) {
                    readyList.add(adData);
                }
            }

            if ("batmobi".equals(adData.name)) {
                if (BatmobiNativeAdapter.getInstance().isReady()) {
                    readyList.add(adData);
                }
            }
        }

        // A requested name that is ready wins outright, even with a zero weight, skipping the
        // weighted draw.
        if (!TextUtils.isEmpty(name)) {
            for (AdInfo adData : readyList) {
                if (name.equals(adData.name)) {
                    return createCustomAdData(name);
                }
            }
        }

        String adName = null;
        // 计算所有的配置加起来的总和
        int scale = 0;
        // Weighted draw over ready networks: weights 3 and 1 give nextInt(4); 0 to 2 pick the
        // first and 3 picks the second.
        for (AdInfo adData : readyList) {
            if (adData != null) {
                if (adData.weight > 0) {
                    scale += adData.weight;
                }
            }
        }

        int sum = 0;
        // With no ready network of positive weight, adName stays null and the result is null.
        if (scale > 0) {
            int random = new Random().nextInt(scale);
            for (AdInfo adInfo : readyList) {
                if (adInfo != null) {
                    if (adInfo.weight > 0) {
                        sum += adInfo.weight;
                        if (random < sum) {
                            adName = adInfo.name;
                            break;
                        }
                    }
                }
            }
        }

        return createCustomAdData(adName);
    }


    /**
     * Maps a network name to its adapter and pulls one ad from it. A null or empty name gives
     * null, and an unknown non-empty name gives a CustomAdData with nothing set.
     */
    private CustomAdData createCustomAdData(String name) {
        CustomAdData customAdData = null;

        if (!TextUtils.isEmpty(name)) {
            customAdData = new CustomAdData();
            if ("facebook".equals(name)) {
                NativeAd ad = FacebookNativeManager.getInstance().nextNativeAd();
                customAdData.setAdtype("facebook");
                customAdData.setNativeAd(ad);

            } else if ("adnative".equals(name) || "admob".equals(name)) {
                // Whether the install or the content format is returned is decided by the adapter,
                // not by this class.
                if (AdMobNativeAdapter.getInstance().isInstallAdChosen()) {
                    NativeAppInstallAd appInstallAd = AdMobNativeAdapter.getInstance()
                            .takeInstallAd();
                    customAdData.setAdtype("admob");
                    customAdData.setInstallAd(appInstallAd);

                } else {
                    NativeContentAd appContentAd = AdMobNativeAdapter.getInstance()
                            .takeContentAd();
                    customAdData.setAdtype("admob");
                    customAdData.setContentAd(appContentAd);
                }
            }else if ("batmobi".equals(name)) {
                Ad ad = BatmobiNativeAdapter.getInstance()
                        .getNativeAd();
                customAdData.setAdtype("batmobi");
                customAdData.setBmNativeAd(ad);
            }
        }

        return customAdData;
    }

    /**
     * Builds the self-ad choice only when the registered self source for the type reports ready;
     * video and any type outside interstitial, native and banner yield null. The map lookup
     * assumes a self source is registered for the type, and a missing one throws into getAdData's
     * catch.
     */
    private AdInfo createSelfAdData(String type, String pageName) {
        AdInfo adData = null;
        // we don`t support video ads of our own right now
        if ("video".equals(type)) {
            adData = null;
        } else {
            adData = new AdInfo();
            adData.name = "fineadboost";
            adData.type = type;
            adData.page = pageName;
            Logger2.log("AdStrategy", "createSelfAdData", "fineadboost", type, pageName, "start create self of ad");

            //如果我们自己的广告数据已经准备好，直接显示
            if ("interstitial".equals(type) && AdNetworkManager.interstitialAds.get(adData.name).isReady(pageName)) {
                Logger2.log("AdStrategy", "createSelfAdData", "fineadboost", type, pageName, "ready is true! create self of ad finished");
            } else if ("native".equals(type) && AdNetworkManager.nativeAds.get(adData.name).isReady()) {
                Logger2.log("AdStrategy", "createSelfAdData", "fineadboost", type, pageName, "ready is true! create self of ad finished");
            } else if ("banner".equals(type) && AdNetworkManager.bannerAds.get(adData.name).isReady()) {
                Logger2.log("AdStrategy", "createSelfAdData", "fineadboost", type, pageName, "ready is true! create self of ad finished");
            } else {
                Logger2.log("AdStrategy", "createSelfAdData", "fineadboost", type, pageName, "has no ad to show！create self of ad finished");
                adData = null;
            }
        }

        return adData;
    }

    /**
     * Gets the interstitial click config.
     * <p/>
     * 获取打包阶段广告配置（Interstitial）
     *
     * @return the interstitial click config
     */
    public AdPolicy getInterstitialClickConfig() {
        // Null until a load has produced an interstitial click rule; afterwards it stays fixed,
        // since parseClickConfig builds it only once.
        return interstitialClickConfig;
    }

    /**
     * Gets the native click config.
     * <p/>
     * 获取打包阶段广告配置（Native）
     *
     * @return the native click config
     */
    public AdPolicy getNativeClickConfig() {
        // Null until a load has produced a native click rule, then fixed like the interstitial
        // one.
        return nativeClickConfig;
    }

    /**
     * Checks for ad of name.
     * 检查广告名称是否存在
     *
     * @param name the name
     * @return true, if successful
     */
    public boolean hasAdOfName(String name) {
        // Searches the built AdData of every type; the break leaves only the inner loop, but the
        // result is already true once a match is found.
        boolean hasAd = false;
        if (TextUtils.isEmpty(name)) {
            return hasAd;
        }

        try {
            Iterator<Map.Entry<String, List<AdData>>> it = adDataMap
                    .entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, List<AdData>> entry = it.next();
                List<AdData> adDataList = entry.getValue();
                if (adDataList == null) {
                    continue;
                }
                Iterator<AdData> iterator = adDataList.iterator();
                while (iterator.hasNext()) {
                    if (name.equals(iterator.next().name)) {
                        hasAd = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }

        return hasAd;
    }

    /**
     * Reads the stored layer rules for the type without RuleMatcher filtering. A layer counts when
     * the outer weight string is empty or gives it a positive weight, and then its own weight
     * string must give the page key a positive value. Example: outer "layer1:5" with layer1
     * weights "home:2" makes page "home" available.
     */
    public boolean isLayerAdAvailable(String type, String page) {
        List<PlatformConfig> platformConfigs = layerStrategyMap.get(type);
        if (platformConfigs == null) {
            return false;
        }
        for (PlatformConfig config : platformConfigs) {
            if (config instanceof LayerStrategyItem) {
                Map<String, String> layerWeights = null;
                if (!TextUtils.isEmpty(config.url)) {
                    //外层layer的weight
                    layerWeights = parseKeyValueMap(config.url, ",");
                }
                List<LayerStrategyItem.LayerItem> innerItems = ((LayerStrategyItem) config).layers;
                if (innerItems != null && innerItems.size() > 0) {
                    for (LayerStrategyItem.LayerItem inner : innerItems) {
                        if (layerWeights == null || (layerWeights != null && layerWeights.containsKey(inner.name) && Integer.parseInt(layerWeights.get(inner.name)) > 0)) {
                            //满足外层判定
                            Map<String, String> pageWeights = null;
                            pageWeights = parseKeyValueMap(inner.url, ",");
                            if (pageWeights != null) {
                                if (pageWeights.containsKey(page) && Integer.parseInt(pageWeights.get(page)) > 0) {
                                    //层级weight大于0
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取单个广告数据<br>
     * 根据广告显示动画和前置判断条件，选择出符合条件的adData<br>
     * 如果当前的广告明细没有有效的广告数据，那么寻找填充adData或者通过自身服务器得到广告数据
     *
     * @param type
     * @param pageName
     * @param includeSelf
     * @return adData
     */
    public AdInfo getAdData(String type, String pageName,
                            boolean includeSelf) {
        AdInfo adData = null;
        //记录展示顺序层级
        Logger2.log("AdStrategy", "getAdData", null, type, pageName, " includeSelf = " + includeSelf);
        // The counter is read before the increment. "home" requests do not advance it, so the
        // first request on any other page sets it to 1, and that is the first position
        // getOrderedAd uses; the next such request makes it 2.
        Integer orderCount = getInstance().orderCounts.get(type);
        if (null == orderCount) {

            orderCount = 0;
        }

        Logger2.log("AdStrategy", "getAdData", null, type, pageName, " current orderCount = " + (orderCount + 1));

        try {

            if (!"home".equals(pageName)) {
                getInstance().orderCounts.put(type, orderCount + 1);
            }

            // The self ad is tried first only when asked, when the type is not video, and when
            // AdControls enables it; if it is not ready, platform networks are searched.
            if (includeSelf && !"video".equals(type) && AdControls.getInstance().isFineBoostEnabled(type, pageName)) {
                Logger2.log("AdStrategy", "getAdData", null, type, pageName, " according to ad_weight, selfAd is selected!");
                adData = createSelfAdData(type, pageName);
                if (adData == null) {
                    Logger2.log("AdStrategy", "getAdData", null, type, pageName, " self ad has not found, start find platform ad!");
                    adData = getEffectiveAdData(type, pageName);
                }
            } else {// 广告：第3方adSdk
                Logger2.log("AdStrategy", "getAdData", null, type, pageName, " according to ad_weight, Ad is selected!");
                adData = getEffectiveAdData(type, pageName);
            }
            // The fallback to the self ad comes after the platform search, so in the self-first
            // branch createSelfAdData can run twice in one request.
            if (adData == null) {
                //平台广告没有找到时是否引入自投广告
                if (AdControls.getInstance().isFallbackEnabled(type, pageName)) {
                    Logger2.log("AdStrategy", "getAdData", null, type, pageName, " platform ad has not found, start find self ad!");
                    adData = createSelfAdData(type, pageName);
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        if (adData == null) {
            Logger2.log("AdStrategy", "getAdData", null, type, pageName, " has no ad to show！");
        } else if (TextUtils.isEmpty(adData.layerName)) {
            Logger2.log("AdStrategy", "getAdData", null, type, pageName, " adData of name = " + adData.name + " is selected！");
        } else {
            Logger2.log("AdStrategy", "getAdData", null, type, pageName, " adData of name = " + adData.name + ", layerName = " + adData.layerName + " is selected！");
        }

        if (adData != null) {
            Logger2.log("AdStrategy", "getAdData", null, type, pageName, adData.toString());
        }

        return adData;
    }

    /**
     * 根据广告显示动画和前置判断条件，选择出符合条件的adData
     * <p/>
     * 得到全部的有效ad数据
     *
     * @param type ad type
     * @param page ad page
     * @return effective ad data
     */
    private AdInfo getEffectiveAdData(String type, String page) {
        try {
            // Only sources in this list can be returned later; an empty list ends the search
            // before any rule is consulted.
            List<AdSource> effectList = AdNetworkManager.getEffectiveAdList(type, page);

            if (effectList.size() == 0) {
                Logger2.log("AdStrategy", "getEffectiveAdData1", null, type, page, " getEffectiveAdList return size is 0");
                return null;
            }

            // With layer use allowed and layer rules present, the layer result is returned even
            // when null. Base is reached from here only when layer rules are absent or
            // strategyCtrl is 0; otherwise base is used only through the strategyCtrl 2 fallback
            // inside getEffectiveAdForItem.
            if (AdControls.getInstance().strategyCtrl != 0) {
                if (layerStrategyMap != null && layerStrategyMap.containsKey(type) && layerStrategyMap.get(type).size() > 0) {
                    Logger2.log("AdStrategy", "getEffectiveAdData1", null, type, page, " start find layer adData!");
                    return getLayerEffectiveAd(layerStrategyMap.get(type), effectList, type, page);
                }
            }

            if (AdControls.getInstance().strategyCtrl != 1) {// not only use layer
                if (baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
                    Logger2.log("AdStrategy", "getEffectiveAdData1", null, type, page, " start find base adData!");
                    return getLayerEffectiveAd(baseStrategyMap.get(type), effectList, type, page);
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        return null;
    }

    /**
     * 校验adData是否有效.
     *
     * @param effectList the effect list
     * @param adData     the ad data
     * @param type       the type
     * @param page       the page
     * @param layerName  the layer name
     * @return the ad data
     */
    private AdInfo pickEffectiveInLayer(List<AdSource> effectList,
                                        AdInfo adData, String type,
                                        String page, String layerName) {
        // A choice is accepted when some effective source has the same platform name and either no
        // layer name or the same layer name; a null choice gives null.
        if (adData != null) {
            Iterator<AdSource> it = effectList.iterator();
            while (it.hasNext()) {
                AdSource baseAd = it.next();
                if (baseAd.getPlatformName().equals(adData.name)) {
                    if (TextUtils.isEmpty(baseAd.getLayerName())
                            || (!TextUtils.isEmpty(baseAd.getLayerName()) && baseAd.getLayerName().equals(layerName))) {
                        Logger2.log("AdStrategy", "checkAdDateEffective", null, type, page, " current layer is " + layerName
                                + ", adData of name = " + adData.name + ", ad is effective!");
                        return adData;
                    }
                }
            }

            Logger2.log("AdStrategy", "checkAdDateEffective", null, type, page, " current layer is " + layerName
                    + ", adData of name = " + adData.name + ", ad is invalid!");
        }

        return null;
    }

    /**
     * 获取当前页面的有效的广告数据
     * <p/>
     * 选择和页面相匹配的adData
     *
     * @param rules     the rules
     * @param effectList the effect list
     * @param type      the type
     * @param page      the page
     * @return the layer effective ad
     */
    private AdInfo getLayerEffectiveAd(List<PlatformConfig> rules,
                                       List<AdSource> effectList, String type,
                                       String page) {
        // Narrows the rules by type, lets RuleMatcher.selectBestForPage pick one for the page, and
        // resolves it; no rule means null.
        rules = RuleMatcher.filterByAdtype(rules, type);
        if (rules == null || rules.size() == 0) {
            return null;
        }

        PlatformConfig adItem = RuleMatcher.selectBestForPage(rules, page);

        if (adItem == null) {
            return null;
        } else {
            return getEffectiveAdForItem(effectList, adItem, type, page);
        }
    }

    private AdInfo getEffectiveAdForItem(List<AdSource> effectList, PlatformConfig adItem, String type,
                                         String page) {
        AdInfo adData = null;
        try {
            // For a layer rule, a ready bidding interstitial wins first. Otherwise a layer is
            // drawn by pickLayer, then the other layers are tried, and finally base when
            // strategyCtrl is 2. A base rule goes straight to getItemAdData.
            if (adItem instanceof LayerStrategyItem) {

                Logger2.log("AdStrategy", "getAdData1", null, type, page, " start check facebook bidding ad!");
                adData = getBiddingAd(type, page);
                if (adData != null) {
                    Logger2.log("AdStrategy", "getAdData1", null, type, page, " bidding has ad and adName = " + adData.name);
                } else {
                    Logger2.log("AdStrategy", "getAdData1", null, type, page, " no facebook bidding ad found start check layer weight!");
                    LayerStrategyItem.LayerItem layer = pickLayer((LayerStrategyItem) adItem);
                    if (layer == null) {
                        Logger2.log("AdStrategy", "getAdData1", null, type, page, " layer not found!");
                    } else {
                        Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layer.name + ", start find adData!");
                        adData = getItemAdData(layer, effectList, type, page);
                        if (adData != null) {
                            adData.layerName = layer.name;
                        } else {
                            Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layer.name + ", not effective adData is found! start find adData from next layer");
                            List<LayerStrategyItem.LayerItem> layers = ((LayerStrategyItem) adItem).layers;

                            // With one layer there is nothing else to try, so control goes
                            // straight to the base fallback check.
                            if (layers == null || layers.size() == 1) {
                                Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layer.name + ", has no next layer!");

                            } else {
                                if (!TextUtils.isEmpty(adItem.url)) {
                                    Map<String, String> map = parseKeyValueMap(adItem.url, ",");

                                    List<Map.Entry<String, String>> pairs = new ArrayList<Map.Entry<String, String>>(map.entrySet());
                                    Collections.sort(pairs,
                                            new LayerWeightComparator());

                                    LayerStrategyItem.LayerItem layerItem = null;
                                    for (Map.Entry<String, String> pair : pairs) {
                                        // Layers with non-positive outer weight are skipped; the
                                        // pairs are tried in LayerWeightComparator order.
                                        if (Integer.parseInt(pair.getValue()) > 0) {
                                            String key = pair.getKey();
                                            for (LayerStrategyItem.LayerItem candidate : layers) {
                                                if (key.equals(candidate.name)) {
                                                    layerItem = candidate;
                                                }
                                            }

                                            // The layer already tried by pickLayer is skipped so
                                            // it is not searched twice.
                                            if (layerItem == null || layer.equals(layerItem)) {
                                                continue;
                                            }

                                            Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layerItem.name + ", start find adData!");

                                            adData = getItemAdData(layerItem, effectList, type, page);

                                            if (adData != null) {
                                                adData.layerName = layerItem.name;
                                                return adData;
                                            } else {
                                                Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layerItem.name + ", not effective adData is found! start find adData from next layer");
                                            }
                                        }
                                    }
                                } else {
                                    // Without outer weights the remaining layers are tried in list
                                    // order; pickLayer has already sorted that list with
                                    // LayerItemComparator in this case.
                                    for (LayerStrategyItem.LayerItem layerItem : layers) {
                                        if (layer.equals(layerItem)) {
                                            continue;
                                        }

                                        Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layerItem.name + ", start find adData!");

                                        adData = getItemAdData(layerItem, effectList, type, page);

                                        if (adData != null) {
                                            adData.layerName = layerItem.name;
                                            return adData;
                                        } else {
                                            Logger2.log("AdStrategy", "getAdData1", null, type, page, " current layer is " + layerItem.name + ", not effective adData is found! start find adData from next layer");
                                        }
                                    }
                                }
                            }

                            // Base fallback runs only for strategyCtrl 2 and goes back through
                            // getLayerEffectiveAd with the base rules, which land on the non-layer
                            // path.
                            if (AdControls.getInstance().strategyCtrl == 2 && baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
                                Logger2.log("AdStrategy", "getAdData1", null, type, page, " layerList has not effective adData, start find adData from base!");
                                adData = getLayerEffectiveAd(
                                        baseStrategyMap.get(type), effectList,
                                        type, page);
                                if (adData == null) {
                                    Logger2.log("AdStrategy", "getAdData1", null, type, page, " no effective adData found from base");
                                }
                            } else {
                                Logger2.log("AdStrategy", "getAdData1", null, type, page, " ad_strategy_ctrl = " + AdControls.getInstance().strategyCtrl + " ,can`t find ad adData from base!");
                            }
                        }
                    }
                }

            } else {

                Logger2.log("AdStrategy", "getAdData1", null, type, page, " start find adData from base!");
                adData = getItemAdData(adItem, effectList, type, page);
                if (adData == null) {
                    Logger2.log("AdStrategy", "getAdData1", null, type, page, " this ad is not effective from base");
                } else {
                    // Base results are tagged "default", matching the layer name that
                    // buildAdDataList gives base entries.
                    adData.layerName = "default";
                }
            }

        } catch (Exception e) {
            Logger2.error(e);
        }

        return adData;
    }

    /**
     * Core pick inside one layer or base rule. In a layer, only positive weights count, and label
     * is the order list. With flowCtrl 1 the order list is used first while the request counter is
     * within it, then price, then weight. Otherwise price comes first, then order or weight. Any
     * miss ends in getAdWeightData, which takes the first network by weight that has a source in
     * this layer.
     */
    private AdInfo getItemAdData(PlatformConfig itemData,
                                   List<AdSource> effectList, String type, String page) {

        AdInfo adData = null;
        if (itemData == null) {
            return null;
        }

        if (itemData instanceof LayerStrategyItem.LayerItem) {
            //选中了layer广告名称----itemData作为LayerItem处理

            LayerStrategyItem.LayerItem layer = (LayerStrategyItem.LayerItem) itemData;
            Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " layer.weight = " + layer.url);
            Map<String, String> adParams = parseKeyValueMap(layer.url, ",");
            Map<String, String> positiveWeights = new HashMap<String, String>();// 广告可用配置字段
            try {
                Iterator<Map.Entry<String, String>> its = adParams.entrySet()
                        .iterator();
                while (its.hasNext()) {
                    Map.Entry<String, String> entry = its
                            .next();
                    // A non-numeric weight stops the scan; the entries gathered before it are
                    // kept.
                    if (Integer.parseInt(entry.getValue().toString()) > 0) {
                        positiveWeights.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                Logger2.error(e);
            }

            //weight order字段
            String[] layerOrderArray = null;
            if (!TextUtils.isEmpty(layer.label)) {
                layerOrderArray = layer.label.split(",");
            }

            // An empty positive-weight map means the layer has nothing to offer, so the next layer
            // or base is tried by the caller.
            if (positiveWeights.size() == 0) {
                // 用来检测广告配置
                return null;
            }

            //控制广告流程展示，权重或者出价
            //广告展示方式(1出价 0权重)
            Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " ad_flow_ctrl = " + AdControls.getInstance().flowCtrl);
            if (1 == AdControls.getInstance().flowCtrl) {
                //如果超过了设定order，那么应该继续按照出价展示
                if (null == layerOrderArray || (null != getInstance().orderCounts.get(type) && layerOrderArray.length < getInstance().orderCounts.get(type))) {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", order is over, start find adData from price!");
                    adData = getPricedAd(positiveWeights, effectList, type,
                            page, layer.name, layer.label);

                    if (adData != null) {
                        Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from price is selected!");
                    }
                } else {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", find order adData, length of orderArray = " + layerOrderArray.length);
                    adData = getInstance().getOrderedAd(positiveWeights, layerOrderArray, type, page);
                    // The ordered pick still has to be effective in this layer; if not, price
                    // decides.
                    adData = pickEffectiveInLayer(effectList, adData,
                            type, page, layer.name);
                    if (adData != null) {
                        Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from order is selected!");
                        return adData;
                    } else {
                        //select highest price ad
                        adData = getPricedAd(positiveWeights, effectList, type,
                                page, layer.name, layer.label);

                        if (adData != null) {
                            Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from price is selected!");
                        }
                    }
                }

                if (adData != null) {
                    return adData;
                }

                //show ad filling
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", has no ad is effective with price! start find ad from weight!");
                // Weighted pick as the last try in this mode, still checked against sources in
                // this layer.
                adData = pickEffectiveInLayer(effectList,
                        getWeightedAd(positiveWeights, type, page), type, page, layer.name);
                if (adData != null) {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from weight is selected!");
                    return adData;
                }

            } else {
                //priority process order weight

                adData = getPricedAd(positiveWeights, effectList, type, page,
                        layer.name, layer.label);

                if (adData != null) {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from price is selected!");
                    return adData;
                }

                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", has no ad is effective with price!");
                // if layer.label is null continue to order policy
                if (null == layerOrderArray || (null != getInstance().orderCounts.get(type) && layerOrderArray.length < getInstance().orderCounts.get(type))) {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", order is over, start find adData from weight! layer.weight = " + layer.url);
                    adData = pickEffectiveInLayer(effectList,
                            getWeightedAd(positiveWeights, type, page), type, page,
                            layer.name);

                    if (adData != null) {
                        Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from weight is selected!");
                        return adData;
                    }
                } else {
                    Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", find order adData, length of orderArray = " + layerOrderArray.length);
                    adData = getInstance().getOrderedAd(positiveWeights, layerOrderArray, type, page);
                    adData = pickEffectiveInLayer(effectList, adData,
                            type, page, layer.name);
                    if (adData != null) {
                        Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", adData of name = " + adData.name + " from order is selected!");
                        return adData;
                    }
                }
            }

            //if not result for price or weight show ad filling
            if (adData == null) {
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is " + layer.name + ", this ad is not effective, start find other fill adData!");
                // The final fill ignores order and price, and takes the first network by
                // WeightAdComparator that has a source in this layer.
                adData = getAdWeightData(positiveWeights, effectList, type,
                        page, layer.name);
            }

        } else {//选中了base广告名称----itemData作为BaseStrategyItem处理

            // Base weights are not pre-filtered here; getWeightedAd skips non-positive ones and
            // getOrderedAd requires a positive weight.
            BaseStrategyItem item = (BaseStrategyItem) itemData;
            Map<String, String> adParams = parseKeyValueMap(item.url, ",");
            //weight order
            String[] layerOrderArray = null;
            if (!TextUtils.isEmpty(item.label)) {
                layerOrderArray = item.label.split(",");
            }
            if (adParams.size() == 0) {
                // 用来检测广告配置
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, no weight found!");
                return null;
            }
            if (null == layerOrderArray || (null != getInstance().orderCounts.get(type) && layerOrderArray.length < getInstance().orderCounts.get(type))) {
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, order is over, start find adData from weight!layer.weight = " + itemData.url);
                adData = getWeightedAd(adParams, type, page);
            } else {
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, find order adData, length of orderArray = " + layerOrderArray.length);
                adData = getInstance().getOrderedAd(adParams, layerOrderArray, type, page);
            }

            if (adData != null) {
                Iterator<AdSource> it = effectList.iterator();
                while (it.hasNext()) {
                    AdSource baseAd = it.next();
                    if (baseAd.getPlatformName() == null) {
                        Logger2.debug("AdStrategyadAdapter.getName():" + baseAd);
                    }

                    if (baseAd.getPlatformName() != null && baseAd.getPlatformName().equals(
                            adData.name)) {
                        // The base path accepts a source only when its layer name is exactly
                        // "default", which is stricter than pickEffectiveInLayer, which also
                        // accepts an empty layer name.
                        if ("default".equals(baseAd.getLayerName())) {
                            Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, adData of name = " + adData.name + " is selected!");
                            return adData;
                        }
                    }
                }

                //展示都失败了，寻找填充广告
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, this ad is not effective, start find other fill adData!");
                // The order or weight pick had no matching base source, so any other base network
                // with a "default"-layer source is taken instead.
                adData = getAdWeightData(adParams, effectList, type,
                        page, "default");
            } else {
                //展示都失败了，寻找填充广告
                Logger2.log("AdStrategy", "getLayerAdData", null, type, page, " current layer is base, this ad is not effective, start find other fill adData!");
                adData = getAdWeightData(adParams, effectList, type,
                        page, "default");
            }
        }
        return adData;
    }

    /**
     * 根据权重，算出一个广告
     *
     * @param adParams the ad params
     * @param type     the type
     * @param page     the page
     * @return the weighted ad
     */
    private AdInfo getWeightedAd(Map<String, String> adParams,
                                   String type, String page) {
        // Sums the positive weights, draws r in [0, total), and walks the entries in map iteration
        // order until the running sum exceeds r. Example: a:2, b:0, c:3 in that order give total
        // 5; r of 0 or 1 picks a, and 2 to 4 pick c. Effectiveness is not checked here, and a
        // non-numeric weight throws to the caller.
        AdInfo adData = null;

        Logger2.log("AdStrategy", "getCalculateWeightData", null, type, page, " weightValueMap = " + adParams.toString());

        adData = new AdInfo();
        int scale = 0;
        String adName = null;// 我们配置的广告名称--根据权重选择---一个

        // 扫描权重
        Iterator<Map.Entry<String, String>> its = adParams.entrySet().iterator();
        while (its.hasNext()) {
            Map.Entry<String, String> entry = its.next();
            int weight = Integer.parseInt(entry.getValue());
            if (weight > 0) {
                scale += weight;
            }
        }

        if (scale > 0) {
            int ranNum = new Random().nextInt(scale);// 计算权重的随机数
            Logger2.log("AdStrategy", "getCalculateWeightData", null, type, page, " ranNum = " + ranNum);

            int tempScale = 0;
            its = adParams.entrySet().iterator();
            while (its.hasNext()) {
                Map.Entry<String, String> entry = its.next();
                int weight = Integer.parseInt(entry.getValue());
                if (weight > 0) {
                    tempScale += weight;
                    if (tempScale > ranNum) {
                        adName = entry.getKey();
                        adData.name = adName;
                        adData.type = type;
                        adData.page = page;
                        adData.weight = weight;

                        // A priced but not yet loaded bidding pick starts a preload and returns
                        // null instead of redrawing, so this weight step yields nothing for the
                        // request.
                        if ("fbidding".equals(adData.name)
                                && FacebookBiddingInterstitial.getInstance().getPrice() > 0
                                && !FacebookBiddingInterstitial.getInstance().isReady()) {
                            FacebookBiddingInterstitial.getInstance().preload();
                            Logger2.log("AdStrategy", "getCalculateWeightData", null, type, page, " fbidding is selected,start load ad!");
                            return null;
                        }

                        Logger2.log("AdStrategy", "getCalculateWeightData", null, type, page, " according to Calculate " + "adName = " + adName);
                        return adData;
                    }
                }
            }
        }

        return null;
    }

    /**
     * according the order policy to return data
     *
     * @param adParams
     * @param layerOrderArray
     * @param type
     * @param page
     * @return
     */
    private AdInfo getOrderedAd(Map<String, String> adParams,
                                  String[] layerOrderArray,

                                  String type,
                                  String page) {
        // Uses the per-type request counter as a 1-based position in the order list, with an
        // absent counter read as 1. Example: order "a,b,c" with counter 2 picks "b" if its weight
        // is positive. A counter past the end gives null. The page field is not set on the result.
        AdInfo adData = null;
        int orderCount = 0;
        if (null == getInstance().orderCounts.get(type)) {
            orderCount = 1;
        } else {
            orderCount = getInstance().orderCounts.get(type);
        }

        //choose based on the sequence
        if (layerOrderArray.length >= orderCount) {
            if (adParams.containsKey(layerOrderArray[orderCount - 1]) && Integer.parseInt(adParams.get(layerOrderArray[orderCount - 1])) > 0) {
                adData = new AdInfo();
                adData.name = layerOrderArray[orderCount - 1];
                adData.type = type;
                adData.weight = Integer.parseInt((adParams.get(layerOrderArray[orderCount - 1])));

            } else {
                Logger2.log("AdStrategy", "getOrderAdDataByWeight", null, type, page, " order, weight not contains " + layerOrderArray[orderCount - 1]);
            }

            if (!"home".equals(page)) {
                Logger2.log("AdStrategy", "getOrderAdDataByWeight", null, type, page, " order, orderCount = " + orderCount + " and the order of ad name = " + layerOrderArray[orderCount - 1]);
            }
        }

        if (adData != null) {
            // The same preload-and-skip rule for the bidding network as in getWeightedAd.
            if ("fbidding".equals(adData.name)) {
                if (FacebookBiddingInterstitial.getInstance().getPrice() > 0
                        && !FacebookBiddingInterstitial.getInstance().isReady()) {
                    FacebookBiddingInterstitial.getInstance().preload();
                    Logger2.log("AdStrategy", "getOrderAdDataByWeight", null, type, page, " order, current ad is fbidding, fbidding start load");
                    return null;
                }
            }
        }

        return adData;
    }

    /**
     * Walks networks in WeightAdComparator order and returns the first whose name matches an
     * effective source tagged with this layer. The self-ad name passes without a matching source,
     * but only when effectList is non-empty, since the check sits inside the source loop.
     */
    private AdInfo getAdWeightData(Map<String, String> adParams,
                                     List<AdSource> effectList, String type,
                                     String page, String layerName) {
        AdInfo adData = null;
        if (TextUtils.isEmpty(layerName)) {
            Logger2.log("AdStrategy", "getAdWeightData", null, type, page, " layerName = null");
            return null;
        }

        try {
            List<AdInfo> dataArray = getSortedAdList(adParams, type,
                    page);

            for (AdInfo candidate : dataArray) {
                adData = candidate;

                Iterator<AdSource> it = effectList.iterator();
                while (it.hasNext()) {
                    AdSource baseAd = it.next();
                    // A source with a null platform name throws here; the catch turns the whole
                    // fill into null.
                    if ("fineadboost".equals(adData.name) || (baseAd.getPlatformName().equals(adData.name) && layerName.equals(baseAd.getLayerName()))) {
                        Logger2.log("AdStrategy", "getAdWeightData", null, type, page, " AdData filled, name = " + adData.name + " layName = " + layerName);
                        return adData;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        return null;
    }

    /**
     * 获取层级策略.
     *
     * @param layerStrategy
     * @return the layer
     */
    private LayerStrategyItem.LayerItem pickLayer(LayerStrategyItem layerStrategy) {
        // Without outer weights, sorts the rule's layer list in place with LayerItemComparator
        // (the list stored in layerStrategyMap) and takes the first. Otherwise it draws a layer
        // name by weight. If the drawn name has no matching LayerItem, the next positive entry in
        // iteration order is taken, because the running sum stays above the draw. The chosen
        // layer's position is saved in its index field.
        LayerStrategyItem.LayerItem adItem = null;
        if (layerStrategy == null || layerStrategy.layers == null || layerStrategy.layers.size() == 0) {
            return null;
        }

        String layerWeightStr = layerStrategy.url;

        try {
            if (TextUtils.isEmpty(layerWeightStr)) {
                Collections.sort(layerStrategy.layers, new LayerItemComparator());

                adItem = layerStrategy.layers.get(0);
                adItem.index = 0;
            } else {
                Map<String, String> layerMap = parseKeyValueMap(layerWeightStr, ",");
                Iterator<Map.Entry<String, String>> iterator = layerMap
                        .entrySet().iterator();
                int total = 0;
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (Integer.parseInt(entry.getValue()) > 0) {
                        total += Integer.parseInt(entry.getValue());
                    }
                }
                if (total > 0) {

                    Logger2.log("AdStrategy", "getLayer", null, null, null, " get layer，weight total = " + total + " weight = " + layerWeightStr);

                    // Example: "layer1:3,layer2:1" gives total 4; a draw of 0 to 2 lands on layer1
                    // when it iterates first, and 3 lands on layer2.
                    int ranNum = new Random().nextInt(total);
                    int tempScale = 0;
                    Iterator<Map.Entry<String, String>> iterators = layerMap
                            .entrySet().iterator();
                    while (iterators.hasNext()) {
                        Map.Entry<String, String> entry = iterators.next();
                        int weight = Integer.parseInt(entry.getValue());
                        if (weight > 0) {
                            tempScale += weight;
                            if (tempScale > ranNum) {
                                String layerName = entry.getKey();
                                if (!TextUtils.isEmpty(layerName)) {
                                    for (LayerStrategyItem.LayerItem item : layerStrategy.layers) {
                                        if (layerName.equals(item.name)) {
                                            adItem = item;
                                            adItem.index = layerStrategy.layers.indexOf(adItem);
                                            return adItem;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        return adItem;
    }

    /**
     * Gets the sorted ad list.
     *
     * @param adParams the ad params
     * @param type     the type
     * @param page     the page
     * @return the sorted ad list
     */
    private List<AdInfo> getSortedAdList(
            Map<String, String> adParams, String type, String page) {
        // Keeps only positive weights and orders them with WeightAdComparator for
        // getAdWeightData's fill scan; a non-numeric weight throws to that caller's catch.
        List<AdInfo> adDataList = new ArrayList<AdInfo>();
        if (adParams == null || adParams.size() == 0) {
            return adDataList;
        }

        Iterator<Map.Entry<String, String>> it = adParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (Integer.parseInt(entry.getValue()) > 0) {
                AdInfo info = new AdInfo();
                try {
                    info.name = entry.getKey();
                    info.type = type;
                    info.page = page;
                    info.weight = Integer.parseInt(entry.getValue());
                } catch (Exception e) {
                    info.weight = 1;
                }
                adDataList.add(info);
            }
        }

        Collections.sort(adDataList, new WeightAdComparator());
        return adDataList;
    }

    /**
     * 根据出价,得到一个adData
     *
     * @param adParams  the ad params
     * @param effectList the effect list
     * @param type      the type
     * @param page      the page
     * @param layerName the layer name
     * @param label     the label
     * @return the ad data
     */
    private AdInfo getPricedAd(Map<String, String> adParams,
                                 List<AdSource> effectList, String type,
                                 String page, String layerName, String label) {
        // Collects the effective sources for this type whose layer name equals this layer and
        // whose price is positive. For interstitial, the bidding source is added once whenever its
        // price is positive, without the layer or effectiveness checks.
        if (TextUtils.isEmpty(layerName)) {
            return null;
        }

        //provide data for show
        List<AdSource> adArray = new ArrayList<AdSource>();

        Iterator<Map.Entry<String, String>> iterator = adParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            AdSource adSource = null;// 广告
            // A type other than the four handled gives an empty list, and the overload below
            // returns null.
            if ("interstitial".equals(type)) {// 插屏

                if (FacebookBiddingInterstitial.getInstance().getPrice() > 0) {
                    if (!adArray.contains(FacebookBiddingInterstitial.getInstance()))
                        adArray.add(FacebookBiddingInterstitial.getInstance());
                }

                adSource = AdNetworkManager.interstitialAds.get(entry.getKey());

                if (adSource != null && effectList.contains(adSource) && layerName.equals(adSource.getLayerName())) {
                    // 接受了此广告
                    if (adSource.getPrice() > 0) {
                        adArray.add(adSource);
                    }
                }
            }

            if ("native".equals(type)) {// 原生
                adSource = AdNetworkManager.nativeAds.get(entry.getKey());

                if (adSource != null && effectList.contains(adSource) && layerName.equals(adSource.getLayerName())) {
                    // 接受了此广告
                    if (adSource.getPrice() > 0) {
                        adArray.add(adSource);
                    }
                }
            }

            if ("banner".equals(type)) {// banner
                adSource = AdNetworkManager.bannerAds.get(entry.getKey());

                if (adSource != null && effectList.contains(adSource) && layerName.equals(adSource.getLayerName())) {
                    // 接受了此广告
                    if (adSource.getPrice() > 0) {
                        adArray.add(adSource);
                    }
                }
            }

            if ("video".equals(type)) {// video
                adSource = AdNetworkManager.videoAds.get(entry.getKey());

                if (adSource != null && effectList.contains(adSource) && layerName.equals(adSource.getLayerName())) {
                    // 接受了此广告
                    if (adSource.getPrice() > 0) {
                        adArray.add(adSource);
                    }
                }
            }
        }
        return getPricedAd(adArray, adParams, type, page, label);
    }

    /**
     * 根据广告出价，解析出广告
     *
     * @param adArray   the ad array
     * @param adParams  the ad params
     * @param type      the type
     * @param page      the page
     * @param layerOrder the layer order
     * @return the ad data
     */
    private AdInfo getPricedAd(List<AdSource> adArray, Map<String, String> adParams,
                                   String type, String page, String layerOrder) {
        // Prices a set of candidate sources. After AdSourcePriceComparator ordering, the first
        // entry's price is taken as the top, and every source at that price that is also in
        // adParams joins a tie map of name to weight. A single top source wins, except the bidding
        // one, which is told to preload while the next price tier is used. Ties drop the bidding
        // entry and go to order or weight.
        AdInfo adData = null;

        Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, " the length of ad Array which has price == " + adArray.size());

        if (adArray == null || adArray.size() == 0) {
            return adData;
        }

        adData = new AdInfo();
        Map<String, String> maxPriceMap = new HashMap<String, String>();
        try {
            if (adArray.size() > 1) {
                StringBuffer log = new StringBuffer();
                for (AdSource ad : adArray) {
                    log.append(", adName = " + ad.getPlatformName() + " price = " + ad.getPrice());
                }
                Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, log.toString());

                //get the ad has the most high price
                Collections.sort(
                        adArray,
                        new AdSourcePriceComparator());

                Float maxPrice = adArray.get(0).getPrice();

                // The first source is put in the tie map even when adParams lacks it; the others
                // join only if adParams has them.
                maxPriceMap.put(adArray.get(0).getPlatformName(), adParams.get(adArray.get(0).getPlatformName()));

                for (AdSource ad : adArray) {
                    if (ad.getPrice().floatValue() == maxPrice.floatValue()
                            && adParams.containsKey(ad.getPlatformName())) {
                        maxPriceMap.put(
                                ad.getPlatformName(), adParams.get(ad.getPlatformName()));
                    }
                }

                Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, " the length of maxPriceMap = " + maxPriceMap.size());

                if (maxPriceMap.size() == 1) {
                    if ("fbidding".equals(adArray.get(0).getPlatformName())) {
                        FacebookBiddingInterstitial.getInstance().preload();
                        Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, " the only ad is Facebook bidding，get the second highest priceMap");

                        // Example: bidding 3.0, a 1.0, b 1.0 makes the second price 1.0 and ties a
                        // and b, which go to order or weight. With exactly two sources the second
                        // is returned directly.
                        if (adArray.size() > 2) {

                            Float secondPrice = adArray.get(1).getPrice();

                            Map<String, String> secondHighestPricedAdMap = new HashMap<String, String>();

                            secondHighestPricedAdMap.put(
                                    adArray.get(1).getPlatformName(), adParams.get(adArray.get(1).getPlatformName()));
                            for (AdSource ad : adArray) {
                                if (ad.getPrice().floatValue() == secondPrice.floatValue()
                                        && adParams.containsKey(ad.getPlatformName())) {
                                    secondHighestPricedAdMap.put(ad.getPlatformName(), adParams.get(ad.getPlatformName()));
                                }
                            }

                            Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, " the length of second highest priceMap = " + secondHighestPricedAdMap.size());

                            if (secondHighestPricedAdMap.size() == 1) {
                                adData.name = adArray.get(1).getPlatformName();
                                adData.type = type;
                                adData.page = page;
                                return adData;

                            } else {
                                return getPricedAd(secondHighestPricedAdMap, type, page, layerOrder);
                            }

                        } else {
                            adData.name = adArray.get(1).getPlatformName();
                            adData.type = type;
                            adData.page = page;
                            return adData;
                        }

                    } else {
                        adData.name = adArray.get(0).getPlatformName();
                        adData.type = type;
                        adData.page = page;
                        return adData;
                    }
                } else {
                    // Example: a 2.0, b 1.5, c 2.0 tie a and c at 2.0; the bidding name is removed
                    // so that only listed networks can be picked by order or weight.
                    maxPriceMap.remove("fbidding");
                    return getPricedAd(maxPriceMap, type, page, layerOrder);

                }

            } else if (adArray.size() == 1) {

                Logger2.log("AdStrategy", "getAdDataWithPrice", null, type, page, " adName = " + adArray.get(0).getPlatformName() + " price = " + adArray.get(0).getPrice());
                // The lone priced entry wins as a single top-price winner does above: the bidding
                // entry is told to load, any other is returned.
                if ("fbidding".equals(adArray.get(0).getPlatformName())) {
                    FacebookBiddingInterstitial.getInstance().preload();
                } else {
                    adData.name = adArray.get(0).getPlatformName();
                    adData.type = type;
                    adData.page = page;
                    return adData;
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        return null;
    }

    /**
     * 根据广告出价与权重，解析出广告
     *
     * @param maxPriceMap the max price map
     * @param type        the type
     * @param page        the page
     * @param layerOrder  the layer order
     * @return the ad data
     */
    private AdInfo getPricedAd(Map<String, String> maxPriceMap, String type, String page, String layerOrder) {
        // Resolves a price tie. The name at the request counter's position in the order list wins
        // if it is among the tied names; otherwise a weighted draw over the tied names decides.
        // Example: ties {a:1, c:4}, order "c,a", counter 1 gives c. Counter 3 is past the end, so
        // the draw runs over a total of 5.
        AdInfo adData = null;
        adData = new AdInfo();

        if (!TextUtils.isEmpty(layerOrder)) {
            String[] layerOrderArray = layerOrder.split(",");

            // A missing counter is position 1, as in getOrderedAd: only "home" has asked so far.
            int orderCount = getInstance().orderCounts.get(type) == null ? 1 : getInstance().orderCounts.get(type);
            if (layerOrderArray.length >= orderCount) {

                Logger2.log("AdStrategy", "getAdDataWhenPriceIsEqual", null, type, page, " current layerOrder = " + layerOrderArray[orderCount - 1]);

                Iterator<Map.Entry<String, String>> it = maxPriceMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    //设置order
                    if (entry.getKey().equals(layerOrderArray[orderCount - 1])) {
                        adData.name = entry.getKey();
                        adData.type = type;
                        adData.page = page;
                        return adData;
                    }
                }

            } else {
                Logger2.log("AdStrategy", "getAdDataWhenPriceIsEqual", null, type, page, " current excess layerOrder is over!");
            }
        } else {
            Logger2.log("AdStrategy", "getAdDataWhenPriceIsEqual", null, type, page, " current layerOrder is not found!");
        }

        //没有设置order，那么按照权重
        adData = getWeightedAd(maxPriceMap, type,
                page);

        // getWeightedAd returns null when no tied weight is positive; a nameless result is also
        // turned into null.
        if (adData == null || TextUtils.isEmpty(
                adData.name)) {
            adData = null;
        }

        return adData;
    }


    /**
     * Only interstitial has a bidding source here: its platform name is returned when it reports
     * ready. The other type branches do nothing, so they always yield null.
     */
    private AdInfo getBiddingAd(String type, String page) {
        AdInfo adData = new AdInfo();

        // 插屏
        if ("interstitial".equals(type)) {

            //bidding
            if (FacebookBiddingInterstitial.getInstance().isReady()) {
                adData.name = FacebookBiddingInterstitial.getInstance().getPlatformName();
                adData.type = type;
                adData.page = page;
            }
        }

        // 原生
        if ("native".equals(type)) {
        }

        // banner
        if ("banner".equals(type)) {
        }

        // video
        if ("video".equals(type)) {
        }

        if (TextUtils.isEmpty(adData.name)) {
            adData = null;
        }

        return adData;
    }
}
