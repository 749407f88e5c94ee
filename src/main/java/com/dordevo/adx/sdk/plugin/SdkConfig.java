/*
 * Process-wide static configuration and state shared across the SDK: server domains, consent flags
 * read and written by GdprManager and ProtocolDialog, timing intervals in seconds, and weight
 * tables. parseWeights fills weights from a comma- and colon-separated list. pickWeightedKey draws
 * one label from that table in proportion to its weight, skipping excluded labels. The build
 * methods assemble http URLs for the API, image and domain hosts, and several add a short
 * time-based query value.
 */
package com.dordevo.adx.sdk.plugin;

import android.text.TextUtils;

import com.dordevo.adx.sdk.ads.common.AdStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SdkConfig {
    public static String appKey = "";
    public static String revenueTokens;

    public static String category;
    public static String channelCode;
    public static String appName;
    public static String ip;
    public static String bundleId;
    public static String ipFeature;


    public static String userAgent;
    public static String sdkKey;

    public static String pubAccount;
    public static int sdkVersionCode = 22;


    public static String apiDomain;
    public static String imgDomain;
    public static String age;
    public static int retryCount;


    /**
     * File name under /res/gdpr/ on the image host; ProtocolDialog appends .html and loads it.
     */
    public static String gdprPageName = "publishergmail.com";
    public static boolean autoShowGdpr = true;
    /**
     * gdprConfirmed says a choice was made and agreed holds that choice; both are persisted by
     * handleConsent and setConsent.
     */
    public static boolean gdprConfirmed = false;
    public static boolean agreed = false;
    /**
     * Stays -1 until known; update treats only 1 as EU, and handleConsent treats only 0 as non-EU.
     */
    public static int isEu = -1;

    public static String language = "en";
    public static String sex;

    public static String country = "";
    public static String region;
    public static String countryName;
    public static String regionName;
    public static String testDeviceId;
    public static boolean dataInitialized = false;

    public static String weightsText = "";

    public static int cachedEuFlag;

    public static int level;

    public static String skuTokens = "";

    public static String sdkKeyText = "";

    public static String userAgentText = "";

    public static AdStrategy adStrategy = AdStrategy.getInstance();

    public static long lastConfigTime = 0;

    public static Map<String, Integer> weightMap = new HashMap<>();

    public static int adFlag = 0;
    public static final List<String> hostList = new ArrayList<>();


    public static Map<String, ProviderInfo> providerMap = new HashMap<>();

    /**
     * All intervals are in seconds: 21600 (six hours) gates the refresh in onResume, 300 (five
     * minutes) gates the refresh after geo updates, and 259200 is three days.
     */
    public static int updateInterval = 21600;
    public static int maxCacheAge = 259200;
    public static int geoCheckInterval = 300;
    public static String cacheDir = null;
    /**
     * When true, each consent decision also calls GdprManager.callback.
     */
    public static boolean autoCallback = false;
    public static boolean enabled = true;
    public static int cachedEuFlagValue = -1;
    /**
     * Held in milliseconds; onResume divides it by 1000 before comparing it in seconds.
     */
    public static long lastUpdateTime = 0;

    /**
     * Label-to-weight table that parseWeights replaces as a whole and pickWeightedKey reads.
     */
    public static Map<String, Integer> weights = new HashMap<>();

    public static List<PlatformConfig> platforms = new ArrayList<>();




    /**
     * The first pass sums the weights of non-excluded entries that have a positive weight and a
     * non-empty label. The second pass walks the unchanged map in the same order, adding the same
     * weights until the random pick falls below the running sum. Example: a:3 and b:1 give a total
     * of 4; if a comes first, picks 0 to 2 return a and pick 3 returns b. An empty string comes
     * back when no entry qualifies.
     */
    public static String pickWeightedKey(List<String> exclude) {
        String label = "";
        if (weights != null && weights.size() > 0) {
            int total = 0;

            for (Map.Entry<String, Integer> entry : weights.entrySet()) {
                if (exclude != null && exclude.contains(entry.getKey())) {
                    continue;
                }

                total += (entry.getValue() > 0 && !TextUtils.isEmpty(entry.getKey())) ? entry.getValue() : 0;
            }
            // Also keeps Random.nextInt from getting a zero bound, which it rejects with an
            // exception.
            if (total < 1) return label;
            Random random = new Random();
            int pick = random.nextInt(total);
            int index = 0;
            for (Map.Entry<String, Integer> entry : weights.entrySet()) {

                if (exclude != null && exclude.contains(entry.getKey())) {
                    continue;
                }

                label = entry.getKey();
                int weight = entry.getValue();

                if (weight <= 0 || TextUtils.isEmpty(label)) continue;

                index += weight;

                if (pick < index)
                    return label;

            }

        }
        return "";
    }


    /**
     * Example: "a:3,b:1" yields {a=3, b=1}; a duplicate label keeps its last weight, and an entry
     * without exactly one colon is skipped. A non-numeric weight makes Integer.valueOf throw
     * NumberFormatException, which leaves the new map only partly filled. Null or empty input
     * keeps the previous table.
     */
    public static void parseWeights(String str) {
        if (!TextUtils.isEmpty(str)) {

            weights = new HashMap<>();

            String[] array = str.split(",");
            if (array != null && array.length > 0) {
                for (String src : array) {
                    String[] arrSrc = src.split(":");
                    if (arrSrc != null && arrSrc.length == 2) {
                        String label = arrSrc[0];
                        Integer weight = Integer.valueOf(arrSrc[1]);
                        weights.put(label, weight);
                    }
                }
            }
        }
    }

    /**
     * The path order is appKey, package name, version code; t is the time salt from getTimeSalt.
     */
    public static String buildApiUrl(String apiDomain, String appKey, String packageName, String versionCode) {
        return "http://" + apiDomain + "/v3/1/" + appKey + "/" + packageName + "/" + versionCode + "?t=" + getTimeSalt();
    }

    public static String buildImageUrl(String imgDomain, String path) {
        return "http://img." + imgDomain + "/res/1/" + path;
    }

    public static String buildSimpleUrl(String domain, String path) {
        return "http://" + domain + "/" + path;
    }

    public static String buildSynseedUrl(String apiDomain, String country, String channelCode, String packageName) {
        return "http://" + apiDomain + "/v3/synseed/" + country + "/1/" + channelCode + "/" + packageName;
    }

    public static String buildDomainUrl(String host, String domain) {
        return "http://" + host.replace("$DM$", domain) + "?t=" + getTimeSalt();
    }

    /**
     * Returns the last four digits of the millisecond clock, 0 to 9999; for example, a clock of
     * 123456789 gives 6789.
     */
    public static long getTimeSalt() {
        return System.currentTimeMillis() % 10000;
    }
}
