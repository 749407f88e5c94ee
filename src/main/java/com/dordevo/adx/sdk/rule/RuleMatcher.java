/*
 * Decides whether ad platform configurations apply to this device and request by evaluating text
 * rules carried in each PlatformConfig.channel. A channel is split on "||" into alternative rules,
 * and each rule is split on "$$" into key:value pairs. Keys ending in _in or _out name a
 * dimension, such as adtype, page, level, geo, OS code or screen size, followed by a comma list to
 * include or exclude. allConditionsMatch ANDs the device-side checks, and the public hit, filter
 * and pick methods add adtype, page and entry checks, then prefer the matching config with the
 * largest weight. The switch readers and many checks read shared static state in SdkConfig and
 * AppContext, and getVersionTime also writes to AppContext.KeyValueStore.
 */
package com.dordevo.adx.sdk.rule;

import android.os.Build;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class has no fields, so results depend only on the arguments and
 * on what SdkConfig, AppContext, ConfigReader and DeviceInfo return at call time.
 */
public class RuleMatcher {

    /** 判定给定 adtype/page/entry 是否被控制 */
    public static boolean isPageCtrl(String adtype, String page, String entry) {
        // Only SdkConfig.platforms is consulted; a null list yields false without calling
        // resolveCtrl, and resolveCtrl itself returns false for an empty list.
        boolean isCtrl = false;
        if (SdkConfig.platforms != null) {
            if(resolveCtrl(SdkConfig.platforms, adtype, page, entry)) {
                isCtrl = true;
                Logger2.debug("" + adtype +" page==>"+page+" is ctrl");
            }
        }

        return isCtrl;
    }

    /** 返回该 channel 规则是否命中给定的 adtype/page/entry；规则为空时视为命中 */
    public static boolean hitsControl(String channel, String adtype, String page, String entry) {
        // An empty or null channel means the config carries no restrictions, so it hits
        // everything. Rules are alternatives, and the first rule whose adtype, page, entry and
        // device conditions all pass makes the channel hit. Example:
        // adtype_in:banner||adtype_in:native$$level_in:2 with adtype native and SdkConfig.level 3
        // fails the first rule on adtype and the second on level, so the result is false.
        if (TextUtils.isEmpty(channel)) return true;
        for (String r : splitRules(channel)) {
            Map<String, String> p = parseRule(r);
            // The && chain short-circuits, so device conditions are evaluated only after the
            // adtype, page and entry checks pass.
            if (checkAdtype(p, adtype) && checkPage(p, page) && checkEntry(p, entry) && allConditionsMatch(p)) {
                return true;
            }
        }
        return false;
    }

    /** 仅按 adtype 维度匹配，不检查 page/entry */
    public static boolean hitsAdtype(String channel, String adtype) {
        // Uses the same alternative-rule logic as hitsControl but ignores page and entry keys, so
        // a rule limited to particular pages still hits here whenever its adtype and device
        // conditions pass.
        if (TextUtils.isEmpty(channel)) return true;
        for (String r : splitRules(channel)) {
            Map<String, String> p = parseRule(r);
            if (checkAdtype(p, adtype) && allConditionsMatch(p)) {
                return true;
            }
        }
        return false;
    }

    /** 仅按 adtype 维度匹配，且不检查 level 条件 */
    public static boolean hitsAdtypeNoLevel(String channel, String adtype) {
        // Identical to hitsAdtype except that level_in and level_out are never checked, so
        // SdkConfig.level has no effect on the result.
        if (TextUtils.isEmpty(channel)) return true;
        for (String r : splitRules(channel)) {
            Map<String, String> p = parseRule(r);
            if (checkAdtype(p, adtype) && allConditionsNoLevel(p)) {
                return true;
            }
        }
        return false;
    }

    /** 检查 ad_family 开关是否开启 */
    public static boolean hasFamilyFlag() {
        // A weight must be strictly greater than the running maximum, which starts at 0. Configs
        // with weight 0 or below therefore never contribute a value, and on equal weights the
        // earlier config wins.
        int maxWeight = 0;
        String familyFlag = null;
        List<PlatformConfig> chanelConfigs = SdkConfig.platforms;
        if (chanelConfigs != null && chanelConfigs.size() != 0) {
            for (PlatformConfig adConfig: chanelConfigs) {
                // splitRules is called here without an empty check, so every config in
                // SdkConfig.platforms needs a non-null channel.
                List<String> rs = splitRules(adConfig.channel);
                for (String r : rs) {
                    Map<String, String> p = parseRule(r);
                    // Only rules that carry an ad_family key and pass the device conditions are
                    // candidates; adtype, page and entry are not checked.
                    if (!p.containsKey("ad_family")) continue;
                    if (!allConditionsMatch(p)) continue;
                    String flag = p.get("ad_family");
                    if (adConfig.weight > maxWeight) {
                        maxWeight = adConfig.weight;
                        familyFlag = flag;
                        // The break leaves only this config's rule loop. Once a config raises the
                        // maximum, its later rules cannot raise it again, and the outer loop moves
                        // on to the next config.
                        break;
                    }
                }
            }
            // Only the exact value 1 from the highest-weight candidate turns the flag on; any
            // other value, or no candidate at all, gives false.
            if ("1".equals(familyFlag)) {return true;}
        }
        return false;
    }

    /** 在下发平台列表中选出满足条件的权重最大的下标，没有则返回 -1 */
    public static int pickBestIndex(List<PlatformConfig> configs, String adtype, String page, String entry) {
        // Returns -1 for a null or empty list, and also when nothing matches.
        if (configs == null || configs.size() == 0) return -1;
        int n = configs.size();
        boolean[] match = new boolean[n];
        for (int i = 0; i < n; i++) {
            // An empty channel counts as a match here through hitsControl.
            match[i] = hitsControl(configs.get(i).channel, adtype, page, entry);
        }
        // Selection needs a weight above 0 and uses a strict comparison, so the first of several
        // equally weighted matches wins. Example: matching weights 5, 8, 8 give index 1, while
        // matching weights 0 and -2 give -1.
        int bestIdx = -1, maxW = 0;
        for (int i = 0; i < n; i++) {
            if (match[i] && configs.get(i).weight > maxW) {
                maxW = configs.get(i).weight;
                bestIdx = i;
            }
        }
        return bestIdx;
    }

    /** 仅按 adtype 过滤（不考虑页面 in/out） */
    public static List<PlatformConfig> filterByAdtype(List<PlatformConfig> configs, String adtype) {
        // A null list is returned as null rather than as an empty list; otherwise the result is a
        // new list that keeps the original order.
        if (configs == null) return null;
        int n = configs.size();
        List<PlatformConfig> list = new ArrayList<>();
        boolean[] match = new boolean[n];
        for (int i = 0; i < n; i++) {
            match[i] = hitsAdtype(configs.get(i).channel, adtype);
        }
        for (int i = 0; i < n; i++) {
            if (match[i]) {
                list.add(configs.get(i));
            }
        }
        return list;
    }

    /** 仅按 adtype 过滤，且不检查 level 条件 */
    public static List<PlatformConfig> filterByAdtypeNoLevel(List<PlatformConfig> configs, String adtype) {
        // Differs from filterByAdtype only in calling hitsAdtypeNoLevel, so level conditions are
        // ignored.
        if (configs == null) return null;
        int n = configs.size();
        List<PlatformConfig> list = new ArrayList<>();
        boolean[] match = new boolean[n];
        for (int i = 0; i < n; i++) {
            match[i] = hitsAdtypeNoLevel(configs.get(i).channel, adtype);
        }
        for (int i = 0; i < n; i++) {
            if (match[i]) {
                list.add(configs.get(i));
            }
        }
        return list;
    }

    public static List<PlatformConfig> filterByPageAdtype(List<PlatformConfig> configs, String adtype, String page) {
        // configs must be non-null because size() is called before any check. Entry is passed as
        // null, so any rule with entry_in fails, since an empty local value never satisfies an _in
        // list, while entry_out rules pass.
        int n = configs.size();
        List<PlatformConfig> list = new ArrayList<>();
        boolean[] match = new boolean[n];
        for (int i = 0; i < n; i++) {
            match[i] = hitsControl(configs.get(i).channel, adtype, page, null);
        }
        for (int i = 0; i < n; i++) {
            if (match[i]) {
                list.add(configs.get(i));
            }
        }
        return list;
    }

    /** 取命中规则中权重最大者的判定结果；全部未命中时返回 false */
    public static boolean resolveCtrl(List<PlatformConfig> chanelConfigs,String adtype, String page, String entry) {
        if (chanelConfigs == null || chanelConfigs.size() == 0) return false;
        boolean isCtrl = false;
        int n = chanelConfigs.size();
        int[] match = new int[n];
        // zeroNum counts configs whose rules do not hit; if it equals n, nothing hit and the
        // result stays false.
        int zeroNum = 0;
        for (int i = 0; i < n; i++) {
            // Each config is reduced to 1 if some rule of its channel hits, or to 0 otherwise.
            match[i] = checkRuleCode(chanelConfigs.get(i).channel, adtype, page, entry);
            if (match[i] == 0) { zeroNum++;}
        }
        // checkRuleCode only returns 0 or 1, so every nonzero entry is 1 and isCtrl stays true.
        // The weight scan picks a winner but cannot change the outcome, so the result is true
        // exactly when at least one config hits.
        if (zeroNum != n) {
            isCtrl = true;
            int maxW = 0;
            for (int i = 0; i < n; i++) {
                if (match[i] != 0 && chanelConfigs.get(i).weight  > maxW) {
                    maxW = chanelConfigs.get(i).weight;
                    isCtrl = match[i] == 1;
                }
            }
        }

        return isCtrl;
    }

    public static boolean anyPassesRules() {
        try {
            List<PlatformConfig> configs = SdkConfig.platforms;
            // Reports whether any rule of any config passes all device conditions, regardless of
            // adtype, page, entry or which other keys the rule carries.
            if (configs == null || configs.size() == 0) return false;
            for (PlatformConfig pc : configs) {
                List<String> rs = splitRules(pc.channel);
                for (String s : rs) {
                    if (allConditionsMatch(parseRule(s))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("conditionResult error", e);
        }
        return false;
    }

    private static int checkRuleCode(String channel, String adtype, String page, String entry) {
        // Returns 1 when a rule of the channel hits and 0 otherwise. Here an empty channel gives
        // 0, whereas hitsControl treats it as a hit.
        if (TextUtils.isEmpty(channel)) return 0;
        for (String r : splitRules(channel)) {
            Map<String, String> p = parseRule(r);
            // For each rule, in order, the switch-key test runs before the hit test. A switch rule
            // therefore ends the scan with 0 even if a later rule would hit, while a hitting rule
            // placed before it still returns 1.
            if (p.containsKey("cross_filter") || p.containsKey("gift_template") || p.containsKey("icon_template") || p.containsKey("check_ctrl")) {
                return 0;// 带开关类配置的规则不参与控制判定
            }
            if (checkAdtype(p, adtype) && checkPage(p, page) && checkEntry(p, entry) && allConditionsMatch(p)) {
                return 1;
            }
        }
        return 0;
    }

    /* ========================== 内部方法：规则解析/分组 ========================== */

    private static Map<String, String> parseRule(String rule) {
        // Pairs are separated by $$ and split at the first colon, so a value may itself contain
        // colons. Example: adtype_in:banner$$page_in:Main,Home gives {adtype_in=banner,
        // page_in=Main,Home}.
        Map<String, String> m = new HashMap<>();
        String[] sps = rule.split("\\$\\$");
        for (String s : sps) {
            if (TextUtils.isEmpty(s)) continue;
            int idx = s.indexOf(":");
            // Pieces with no colon, or with the colon in the first or last position, are dropped,
            // so stored keys and values are never empty; a repeated key keeps its last value.
            if (idx > 0 && idx < s.length() - 1) {
                m.put(s.substring(0, idx), s.substring(idx + 1));
            }
        }
        // 特殊：page_in 与 page_out 同时存在时只保留先出现的那一个
        if (rule.contains("page_in") && rule.contains("page_out")) {
            if (rule.indexOf("page_in") < rule.indexOf("page_out")) {
                m.remove("page_out");
            } else {
                m.remove("page_in");
            }
        }
        return m;
    }

    private static List<String> splitRules(String channel) {
        List<String> list = new ArrayList<>();
        // The argument is a regex, hence the escaped bars. Empty pieces from leading, trailing or
        // doubled separators are skipped, and channel must be non-null.
        String[] splits = channel.split("\\|\\|");
        for (String s : splits) {
            if (!TextUtils.isEmpty(s)) list.add(s);
        }
        return list;
    }

    /**
     * 综合判断是否满足规则中的所有条件。
     */
    private static boolean allConditionsMatch(Map<String, String> p) {
        // Checks run in this order and stop at the first failure, so later checks, including the
        // key-value store write in checkVisitTime, run only when earlier ones pass. Each check
        // returns true when its _in and _out keys are absent, so a rule with no condition keys
        // passes.
        return checkVersionCode(p)
                && checkOsCode(p)
                && checkLanguage(p)
                && checkDate(p)
                && checkHour(p)
                && checkSdkCode(p)
                && checkGeo(p)
                && checkAreaCode(p)
                && checkNet(p)
                && checkDeviceType(p)
                && checkMarket(p)
                && checkResolution(p)
                && checkLevel(p)
                && checkVisitTime(p)
                && checkDeviceModel(p)
                && checkIp(p)
                && checkIpFeature(p)
                && checkPkgName(p)
                && checkAge(p)
                && checkSex(p)
                && checkTag(p);
    }

    /** 与 allConditionsMatch 相同，但不检查 level_* */
    private static boolean allConditionsNoLevel(Map<String, String> p) {
        // This chain is separate from allConditionsMatch, so a new condition check has to be added
        // to both to apply in both places.
        return checkVersionCode(p)
                && checkOsCode(p)
                && checkLanguage(p)
                && checkDate(p)
                && checkHour(p)
                && checkSdkCode(p)
                && checkGeo(p)
                && checkAreaCode(p)
                && checkNet(p)
                && checkDeviceType(p)
                && checkMarket(p)
                && checkResolution(p)
                && checkVisitTime(p)
                && checkDeviceModel(p)
                && checkIp(p)
                && checkIpFeature(p)
                && checkPkgName(p)
                && checkAge(p)
                && checkSex(p)
                && checkTag(p);
    }

    /** 直接返回判定结果，其余参数未使用 */
    private static boolean passThrough(boolean fitRules, String param, String paramValue) {
        // Every dimension check routes its result through here unchanged; the name and value
        // arguments have no effect on the return value.
        return fitRules;
    }

    /* ========================== 具体维度校验 ========================== */

    private static boolean checkEntry(Map<String, String> p, String entry) {
        // Every dimension check starts the same way: with neither an _in nor an _out key, the rule
        // sets no limit and the check passes.
        if (!(p.containsKey("entry_in") || p.containsKey("entry_out"))) return true;
        // Entry values are compared with checkStringListOf as exact, case-sensitive tokens of the
        // comma list.
        boolean f = checkStringListOf(p, "entry", entry);
        return passThrough(f, "entry", entry);
    }

    private static boolean checkPage(Map<String, String> p, String page) {
        // A rule cannot keep both page keys, because parseRule drops whichever appears later.
        if (!(p.containsKey("page_in") || p.containsKey("page_out"))) return true;
        boolean f = checkStringListOf(p, "page", page);
        return passThrough(f, "page", page);
    }

    private static boolean checkAdtype(Map<String, String> p, String adtype) {
        // If a rule has both adtype_in and adtype_out, checkStringListOf uses only adtype_in.
        if (!(p.containsKey("adtype_in") || p.containsKey("adtype_out"))) return true;
        boolean f = checkStringListOf(p, "adtype", adtype);
        return passThrough(f, "adtype", adtype);
    }

    private static boolean checkDeviceType(Map<String, String> p) {
        if (!(p.containsKey("devicetype_in") || p.containsKey("devicetype_out"))) return true;
        boolean f = true;
        // Device type is encoded as 2 for a tablet and 1 otherwise.
        int deviceType = ConfigReader.isTablet() ? 2 : 1;
        if (p.containsKey("devicetype_in")) {
            // A 0 in devicetype_in acts as a wildcard that admits both types, and a 0 in
            // devicetype_out excludes both. Example: devicetype_in:2 on a phone gives false, while
            // devicetype_in:0 gives true.
            f = matchesIntRange(p, deviceType, "devicetype_in") || matchesIntRange(p, 0, "devicetype_in");
            return passThrough(f, "devicetype_in",""+deviceType);
        } else if (p.containsKey("devicetype_out")) {
            f = !matchesIntRange(p, 0, "devicetype_out") && !matchesIntRange(p, deviceType, "devicetype_out");
            return passThrough(f, "devicetype_out",""+deviceType);
        }
        return true;
    }

    private static boolean checkMarket(Map<String, String> p) {
        if (!(p.containsKey("market_in") || p.containsKey("market_out"))) return true;

        // market_in takes precedence. Each comma token is passed to ConfigReader.matchesMarket,
        // and one match is enough to pass.
        if (p.containsKey("market_in")) {
            String appMarketIn = p.get("market_in");
            String[] appMarketList = appMarketIn.split(",");
            for (String market : appMarketList) {
                if (ConfigReader.matchesMarket(market)) {
                    return true;
                }
            }
            Logger2.debug("market_in of "+appMarketIn+" return false!");
            return false;
        } else if (p.containsKey("market_out")) {
            // For market_out, any matching token rejects the rule.
            String appMarketOut = p.get("market_out");
            String[] appMarketList = appMarketOut.split(",");
            for (String market : appMarketList) {
                if (ConfigReader.matchesMarket(market)) {
                    Logger2.debug("market_out of "+appMarketOut+" return false!");
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    private static boolean checkNet(Map<String, String> p) {
        if (!(p.containsKey("net_in") || p.containsKey("net_out"))) return true;
        // The network type string is compared exactly, so rule tokens must use the same spelling
        // and case that ConfigReader.getNetworkType returns.
        String raw = ConfigReader.getNetworkType();
        boolean f = checkStringListOf(p, "net", raw);
        return passThrough(f, "net", raw);
    }

    private static boolean checkLevel(Map<String, String> p) {
        if (!(p.containsKey("level_in") || p.containsKey("level_out"))) return true;
        // SdkConfig.level is matched with checkIntRule, so a value like 1,3-5 means level 1 or any
        // level from 3 to 5 inclusive.
        int level = SdkConfig.level;
        boolean f = checkIntRule(p, "level", level);
        return passThrough(f, "level",""+level);
    }

    private static boolean checkGeo(Map<String, String> p) {
        if (!(p.containsKey("geo_in") || p.containsKey("geo_out"))) return true;
        // Country is compared as an exact, case-sensitive token; an empty country fails geo_in and
        // passes geo_out.
        String country = SdkConfig.country;
        boolean f = checkStringListOf(p, "geo", country);
        return passThrough(f, "geo", country);
    }

    /** 地区码校验 */
    private static boolean checkAreaCode(Map<String, String> p) {
        if (!(p.containsKey("areacode_in") || p.containsKey("areacode_out"))) return true;
        // The area code is read from the key-value store under geo_areacode each time the check
        // runs.
        String code = AppContext.KeyValueStore.getString("geo_areacode");
        boolean f = checkStringListOf(p, "areacode", code);
        return passThrough(f, "areacode", code);
    }

    private static boolean checkSdkCode(Map<String, String> p) {
        if (!(p.containsKey("sdkcode_in") || p.containsKey("sdkcode_out"))) return true;
        // The SDK code compared here is a fixed constant. Example: sdkcode_in:3000-3200 always
        // passes and sdkcode_out:3181 always fails.
        int appSdkCode = 3181;
        boolean f = checkIntRule(p, "sdkcode", appSdkCode);
        return passThrough(f, "sdkcode","3181");
    }

    private static boolean checkVersionCode(Map<String, String> p) {
        if (!(p.containsKey("vcode_in") || p.containsKey("vcode_out"))) return true;

        // The running app's version code from ConfigReader is checked against exact values or
        // inclusive ranges.
        int appVc = ConfigReader.getVersionCode();

        boolean f = checkIntRule(p, "vcode", appVc);

        return passThrough(f, "vcode",""+appVc);
    }

    private static boolean checkOsCode(Map<String, String> p) {
        if (!(p.containsKey("oscode_in") || p.containsKey("oscode_out"))) return true;

        // Build.VERSION.SDK_INT is the Android API level. Example: oscode_out:21-23 rejects
        // devices on API 21, 22 or 23.
        int osSdkCode = Build.VERSION.SDK_INT;
        boolean f = checkIntRule(p, "oscode", osSdkCode);

        return passThrough(f, "oscode",""+osSdkCode);
    }

    private static boolean checkDeviceModel(Map<String, String> p) {
        if (!(p.containsKey("devicemodel_in") || p.containsKey("devicemodel_out"))) return true;
        // Model matching goes through checkStringField, so it is case-insensitive and by
        // substring, and an empty model fails devicemodel_in.
        String devicemodel = Build.MODEL;
        boolean f = checkStringField(p, "devicemodel", devicemodel);
        return passThrough(f, "devicemodel",devicemodel);
    }

    private static boolean checkIp(Map<String, String> p) {
        if (!(p.containsKey("ip_in") || p.containsKey("ip_out"))) return true;
        // The stored ip is read on each call. An empty stored ip passes both ip_in and ip_out; ip
        // is the only key where an empty local value passes an _in list.
        String ip = AppContext.KeyValueStore.getString("ip");
        boolean f = checkStringField(p, "ip", ip);
        return passThrough(f, "ip",ip);
    }

    private static boolean checkIpFeature(Map<String, String> p) {
        if (!(p.containsKey("ipfeature_in") || p.containsKey("ipfeature_out"))) return true;
        // Uses the same substring matching as checkIp, but an empty stored value fails
        // ipfeature_in.
        String ipfeature = AppContext.KeyValueStore.getString("ipfeature");
        boolean f = checkStringField(p, "ipfeature", ipfeature);
        return passThrough(f, "ipfeature",ipfeature);
    }

    private static boolean checkPkgName(Map<String, String> p) {
        if (!(p.containsKey("pkgname_in") || p.containsKey("pkgname_out"))) return true;
        // Package conditions are matched against SdkConfig.hostList by checkListField, not against
        // a single local value.
        boolean f = checkListField(p, "pkgname");
        return passThrough(f, "pkgname","pkgname");
    }

    private static boolean checkVisitTime(Map<String, String> p) {
        if (!(p.containsKey("vtime_in") || p.containsKey("vtime_out"))) return true;

        // getVersionTime may write to the key-value store, so this check has a side effect on
        // first use and after a version code change.
        long versionTime = getVersionTime();
        // This is the number of seconds elapsed since the time stored for the current version
        // code, narrowed to int.
        int visitTime = (int)((System.currentTimeMillis()/1000) - versionTime);

        // vtime uses the inverse list format, where a single number N means elapsed < N. Example:
        // vtime_in:3600 passes during the first hour after the version time is recorded, and
        // vtime_out:86400 rejects the first day.
        boolean f = checkIntRuleInverse(p, "vtime", visitTime);

        return passThrough(f, "vtime",visitTime+"");
    }

    private static boolean checkHour(Map<String, String> p) {
        if (!(p.containsKey("time_in") || p.containsKey("time_out"))) return true;
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so adding 1 gives 1 to 24. time_in:1-6 therefore covers
        // 00:00 through 05:59 local time.
        int hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        boolean f = checkIntRule(p, "time", hour);
        return passThrough(f, "time",""+hour);
    }

    private static boolean checkLanguage(Map<String, String> p) {
        if (!(p.containsKey("language_in") || p.containsKey("language_out"))) return true;
        // Language is compared as an exact, case-sensitive token.
        String lang = SdkConfig.language;
        boolean f = checkStringListOf(p, "language", lang);
        return passThrough(f, "language", lang);
    }

    private static boolean checkResolution(Map<String, String> p) {
        if (!(p.containsKey("resolution_in") || p.containsKey("resolution_out"))) return true;

        boolean fit_size = false;
        // Screen size is read on every call from AppContext.context.
        int screenWidth = DeviceInfo.getScreenWidth(AppContext.context);
        int screenHeight = DeviceInfo.getScreenHeight(AppContext.context);

        // resolution_in is handled first and always returns, so resolution_out applies only when
        // the rule has no resolution_in.
        if (p.containsKey("resolution_in")) {
            String size_in = p.get("resolution_in");
            String[] sizeInList = size_in.split(",");
            if (sizeInList != null && sizeInList.length > 0) {
                for (String size : sizeInList) {
                    // Each entry has the form WIDTHxHEIGHT with a lowercase x. Entries without
                    // exactly two parts are skipped, and a non-numeric part throws
                    // NumberFormatException out of this method.
                    String[] wh = size.split("x");
                    if (wh != null && wh.length == 2) {
                        int w = Integer.parseInt(wh[0]);
                        int h = Integer.parseInt(wh[1]);
                        // Both dimensions must differ from the entry by less than 100 pixels.
                        // Example: a 1080x2340 screen matches 1080x2400 (height off by 60) but not
                        // 1080x2440 (off by 100).
                        if (screenWidth + 100 > w && screenWidth - 100 < w) {
                            if (screenHeight + 100 > h && screenHeight - 100 < h) {
                                fit_size = true;
                                return fit_size;
                            }
                        }
                    }
                }
                Logger2.debug("resolution_in of "+size_in+" return false!");
                return false;
            }
        }
        // This uses the same tolerance test as above, but here a close size rejects the rule.
        if (p.containsKey("resolution_out")) {
            String size_out = p.get("resolution_out");
            String[] sizeInList = size_out.split(",");
            if (sizeInList != null && sizeInList.length > 0) {
                for (String size : sizeInList) {
                    String[] wh = size.split("x");
                    if (wh != null && wh.length == 2) {
                        int w = Integer.parseInt(wh[0]);
                        int h = Integer.parseInt(wh[1]);
                        if (screenWidth + 100 > w && screenWidth - 100 < w) {
                            if (screenHeight + 100 > h && screenHeight - 100 < h) {
                                Logger2.debug("resolution_out of "+size_out+" return false!");
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }

        return true;
    }

    private static boolean checkDate(Map<String, String> p) {
        if (!(p.containsKey("date_in") || p.containsKey("date_out"))) return true;
        // Today's date is formatted as yyyyMMdd and parsed to an int, so numeric order equals
        // calendar order and start-end ranges in the same eight-digit form compare correctly.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int currentDate = Integer.parseInt(date);
        boolean f = checkIntRule(p, "date", currentDate);
        return passThrough(f, "date",date+"");
    }

    private static boolean checkSex(Map<String, String> p) {
        if (!(p.containsKey("sex_in") || p.containsKey("sex_out"))) return true;
        String sex = SdkConfig.sex;
        // An unknown sex leaves the rule unrestricted instead of failing sex_in.
        if (TextUtils.isEmpty(sex)) { return true;}
        boolean f = checkStringListOf(p, "sex", sex);
        return passThrough(f, "sex",sex);
    }

    private static boolean checkAge(Map<String, String> p) {
        if (!(p.containsKey("age_in") || p.containsKey("age_out"))) return true;
        String age = SdkConfig.age;
        // Age is compared as exact string tokens, not as numeric ranges, and an empty age passes.
        if (TextUtils.isEmpty(age)) { return true;}
        boolean f = checkStringListOf(p, "age", age);
        return passThrough(f, "age",age);
    }

    private static boolean checkTag(Map<String, String> p) {
        if (!(p.containsKey("tag_in") || p.containsKey("tag_out"))) return true;
        // The tag condition reads SdkConfig.region and uses case-insensitive substring matching;
        // an empty region passes.
        String tag = SdkConfig.region;
        if (TextUtils.isEmpty(tag)) { return true;}
        boolean f = checkStringField(p, "tag", tag);
        return passThrough(f, "tag",tag);
    }

    /* ========================== 开关类配置 ========================== */

    /** 检查当前 adtype 下 cross_filter 开关是否开启 */
    public static boolean hasCrossFilter(String adtype) {
        // Uses the same winner rule as hasFamilyFlag: the weight must exceed a running maximum
        // that starts at 0, and earlier configs win ties.
        int maxWeight = 0;
        String crossFilter = null;
        List<PlatformConfig> chanelConfigs = SdkConfig.platforms;
        if (chanelConfigs != null && chanelConfigs.size() != 0) {
            for (PlatformConfig adConfig: chanelConfigs) {
                // Configs with an empty channel are skipped here, unlike in hasFamilyFlag.
                if (TextUtils.isEmpty(adConfig.channel)) { continue;}
                List<String> rs = splitRules(adConfig.channel);
                for (String r : rs) {
                    Map<String, String> p = parseRule(r);
                    if (!p.containsKey("cross_filter")) continue;
                    if (!allConditionsMatch(p)) continue;
                    // Unlike the other switch readers, this one also requires the rule's adtype
                    // keys to admit the given adtype.
                    if (!checkAdtype(p, adtype)) continue;
                    boolean flag = false;
                    String cross_filter = p.get("cross_filter");
                    if (cross_filter.equals("1")) {
                        flag = true;
                    }
                    // The value is normalized to 1 or 0, so only an exact 1 from the winning rule
                    // enables the filter.
                    if (adConfig.weight > maxWeight) {
                        if(flag) {
                            crossFilter = "1";
                        }else{
                            crossFilter = "0";
                        }
                        maxWeight = adConfig.weight;
                        break;
                    }
                }
            }
            if ("1".equals(crossFilter)) {return true;}
        }
        return false;
    }

    /** 检查 icon_template 开关是否开启 */
    public static boolean hasIconTemplate() {
        // Applies the same winner selection as hasFamilyFlag to icon_template: the highest
        // positive weight wins, the first config wins ties, and only the value 1 enables it.
        int maxWeight = 0;
        String icon_template = null;
        List<PlatformConfig> chanelConfigs = SdkConfig.platforms;
        if (chanelConfigs != null && chanelConfigs.size() != 0) {
            for (PlatformConfig adConfig: chanelConfigs) {
                List<String> rs = splitRules(adConfig.channel);
                for (String r : rs) {
                    Map<String, String> p = parseRule(r);
                    if (!p.containsKey("icon_template")) continue;
                    if (!allConditionsMatch(p)) continue;
                    String tmp = p.get("icon_template");
                    if (adConfig.weight > maxWeight) {
                        icon_template = tmp;
                        maxWeight = adConfig.weight;
                        break;
                    }
                }
            }
            if ("1".equals(icon_template)) {return true;}
        }
        return false;
    }

    /** 检查 gift_template 开关是否开启 */
    public static boolean hasGiftTemplate() {
        // Applies the same winner selection as hasIconTemplate to the gift_template key.
        int maxWeight = 0;
        String gift_template = null;
        List<PlatformConfig> chanelConfigs = SdkConfig.platforms;
        if (chanelConfigs != null && chanelConfigs.size() != 0) {
            for (PlatformConfig adConfig: chanelConfigs) {
                List<String> rs = splitRules(adConfig.channel);
                for (String r : rs) {
                    Map<String, String> p = parseRule(r);
                    if (!p.containsKey("gift_template")) continue;
                    if (!allConditionsMatch(p)) continue;
                    String tmp = p.get("gift_template");
                    if (adConfig.weight > maxWeight) {
                        gift_template = tmp;
                        maxWeight = adConfig.weight;
                        break;
                    }
                }
            }
            if ("1".equals(gift_template)) {return true;}
        }
        return false;
    }

    // ========================== 基础格式/工具方法 ==========================

    private static boolean checkListField(Map<String, String> p, String key) {
        // _in takes precedence over _out, and the _out result is the negation of the same
        // tag-group test.
        if (p.containsKey(key + "_in")) {
            String si = p.get(key + "_in");
            if(TextUtils.isEmpty(si)) {return true;}
            return checkAppTags(p, key + "_in");
        } else if (p.containsKey(key + "_out")) {
            String so = p.get(key + "_out");
            if(TextUtils.isEmpty(so)) {return true;}
            return !checkAppTags(p, key + "_out");
        }
        return true;
    }

    private static boolean checkStringField(Map<String, String> p, String key, String localParam) {
        // Handling of an empty local value: ip_in passes, every other _in key fails, and any _out
        // key passes.
        if (p.containsKey(key + "_in")) {
            if ("ip".equals(key)) {
                if (TextUtils.isEmpty(localParam)) {
                    return true;
                }
            } else {
                if (TextUtils.isEmpty(localParam)) {
                    return false;
                }
            }
            String si = p.get(key + "_in");
            if(TextUtils.isEmpty(si)) {return true;}
            // Matching is a case-insensitive substring test done by checkCaseInsensitiveList.
            return checkCaseInsensitiveList(p, localParam, key + "_in");
        } else if (p.containsKey(key + "_out")) {
            if (TextUtils.isEmpty(localParam)) {
                return true;
            }
            String so = p.get(key + "_out");
            if(TextUtils.isEmpty(so)) {return true;}
            return !checkCaseInsensitiveList(p, localParam, key + "_out");
        }
        return true;
    }

    private static boolean checkAppTags(Map<String, String> rule, String inKey) {
        // 逗号分隔的各组中，任一组以 & 连接的标签全部在 hostList 中即命中
        String appTagStr = rule.get(inKey).toLowerCase();
        String[] appTagList = appTagStr.split(",");
        for (String appTag : appTagList) {
            boolean flag = false;
            String[] appTags = appTag.split("\\&");
            for (String tag : appTags) {
                if (!SdkConfig.hostList.contains(tag)) {
                    // One missing tag fails the whole &-group; flag ends true only when every tag
                    // of the group was found.
                    flag = false;
                    break;
                }
                flag = true;
            }
            if (flag) { return true; }
        }
        return false;
    }

    private static boolean checkCaseInsensitiveList(Map<String, String> p, String localParam, String inKey) {
        // Both sides are lowercased, and the local value may itself be a comma list. A hit needs
        // one local part that contains one rule token as a substring. Example: rule token ab hits
        // local value XAB12.
        String in = p.get(inKey).toLowerCase();
        String app = localParam.toLowerCase();
        String[] arr_in = in.split(",");
        String[] arr_app = app.split(",");
        for (String s : arr_in) {
            for (String value : arr_app) {
                // Empty local parts are skipped, so they cannot match even an empty rule token.
                if (TextUtils.isEmpty(value)) {continue;}
                if (value.contains(s)) { return true; }
            }
        }
        return false;
    }

    private static boolean checkStringListOf(Map<String, String> p, String key, String localParam) {
        // _in takes precedence when both keys exist. An empty local value fails an _in list and
        // passes an _out list.
        if (p.containsKey(key + "_in")) {
            // 本地值为空时不命中
            if (TextUtils.isEmpty(localParam)) {
                return false;
            }
            return containsToken(p, localParam, key + "_in");
        } else if (p.containsKey(key + "_out")) {
            if (TextUtils.isEmpty(localParam)) {
                return true;
            }
            return !containsToken(p, localParam, key + "_out");
        }
        return true;
    }

    private static boolean containsToken(Map<String, String> p, String localParam, String inKey) {
        // Each comma token is compared by exact, case-sensitive equality with no trimming, so
        // spaces around commas become part of the token.
        String[] arrIn = p.get(inKey).split(",");
        for (String s : arrIn) {
            if (localParam.equals(s)) { return true; }
        }
        return false;
    }

    /** 按权重最高的命中规则判定指定开关是否开启 */
    public static boolean isCtrlEnabled(String key) {
        // This is the generic form of the switch readers. Among rules that carry key and pass all
        // device conditions, the value from the config with the highest positive weight decides,
        // the first config wins ties, and only 1 enables the switch.
        try {
            List<PlatformConfig> configs = SdkConfig.platforms;
            boolean isCtrlEnabled = false;
            // A null or empty key, or a null or empty config list, returns false.
            if (configs != null && configs.size() != 0 && !TextUtils.isEmpty(key)) {
                int maxWeight = 0;
                String ctrlValue = null;
                for (PlatformConfig pc : configs) {
                    List<String> rs = splitRules(pc.channel);
                    for (String r : rs) {
                        Map<String, String> p = parseRule(r);
                        if (!p.containsKey(key)) continue;
                        if (!allConditionsMatch(p)) continue;
                        String tmp = p.get(key);
                        if (pc.weight > maxWeight) {
                            ctrlValue = tmp;
                            maxWeight = pc.weight;
                            break;
                        }
                    }
                }

                if ("1".equals(ctrlValue)) {return true;}
            }
            return isCtrlEnabled;
        } catch (Exception e) {
            Logger2.error("checkCtrl error", e);
        }
        return false;
    }

    private static boolean matchesIntList(Map<String, String> p, int codeValue, String inKey) {
        // This format is used only for vtime. a-b is an inclusive range, and a single number N
        // matches values strictly below N. Example: 3600,7200-7300 matches 100 and 7250 but not
        // 5000.
        String[] entries = p.get(inKey).split(",");
        for (String s : entries) {
            if (s.contains("-")) {
                String[] range = s.split("-");
                try {
                    int min = Integer.parseInt(range[0]);
                    int max = Integer.parseInt(range[1]);
                    if (min <= codeValue && max >= codeValue) {
                        return true;
                    }
                } catch (Exception ex) {
                    return true;
                }
            } else {
                try {
                    int step = Integer.parseInt(s);
                    if (codeValue < step) {
                        return true;
                    }
                } catch (Exception ex) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesIntRange(Map<String, String> p, int codeValue, String inKey) {
        String inSplit[];
        boolean fitRange = false;
        // Matches an exact value or an inclusive range. Example: 1,3-5 matches 1, 3, 4 and 5 but
        // not 2.
        inSplit = p.get(inKey).split(",");
        for (String s : inSplit) {
            if (s.contains("-")) {
                String[] splits = s.split("-");
                try {
                    int low = Integer.parseInt(splits[0]);
                    int high = Integer.parseInt(splits[1]);
                    if (codeValue >= low && codeValue <= high) {
                        fitRange = true;
                        break;
                    }
                } catch (Exception e) {
                    fitRange = true;
                }
            } else {
                try {
                    int level = Integer.parseInt(s);
                    if (codeValue == level) {
                        fitRange = true;
                        break;
                    }
                } catch (Exception e) {
                    fitRange = true;
                }
            }
        }
        return fitRange;
    }

    private static boolean checkIntRule(Map<String, String> p, String key, int value) {
        boolean ok = true;
        String inKey = key + "_in";
        String outKey = key + "_out";
        // _in takes precedence: with it, the value must fall in the list; otherwise, with _out,
        // the value must fall outside it; with neither key, the result is true.
        if (p.containsKey(inKey)) {
            ok = matchesIntRange(p, value, inKey);
        } else if (p.containsKey(outKey)) {
            if (matchesIntRange(p, value, outKey)) {
                ok = false;
            }
        }
        return ok;
    }

    private static boolean checkIntRuleInverse(Map<String, String> p, String key, int value) {
        boolean ok = true;
        String inKey = key + "_in";
        String outKey = key + "_out";
        // Uses the same precedence as checkIntRule, but with matchesIntList's below-N semantics.
        if (p.containsKey(inKey)) {
            ok = matchesIntList(p, value, inKey);
        } else if (p.containsKey(outKey)) {
            if (matchesIntList(p, value, outKey)) {
                ok = false;
            }
        }
        return ok;
    }

    public static long getVersionTime() {
        // The stored value has the form versionCode&&epochSeconds.
        String s = AppContext.KeyValueStore.getString("last_version_time");
        int appVc = ConfigReader.getVersionCode();
        long now = System.currentTimeMillis()/1000;
        // On first use, or when the stored version code differs from the current one, the current
        // time is written and returned, so the elapsed time restarts at 0 for each new version.
        if (TextUtils.isEmpty(s)) {
            AppContext.KeyValueStore.putString("last_version_time", appVc + "&&" + now);
        } else {
            String[] arr = s.split("&&");
            // A stored value that does not split into exactly two parts returns the current time
            // without being rewritten. A non-numeric part throws from parseInt or parseLong.
            if (arr != null && arr.length==2) {
                int versionCode = Integer.parseInt(arr[0]);
                if (appVc != versionCode) {//应用版本号发生了改变
                    AppContext.KeyValueStore.putString("last_version_time", appVc + "&&" + now);
                } else {
                    now = Long.parseLong(arr[1]);
                }
            }
        }
        return now;
    }

    public static PlatformConfig selectBestForPage(List<PlatformConfig> configs, String currentActivityName) {
        try {
            // With no activity name, a config survives if its channel is empty or if none of its
            // rules has a non-empty page_in; page_out rules do not exclude it.
            List<PlatformConfig> whiteConfigs = new ArrayList<>();
            if (TextUtils.isEmpty(currentActivityName)) {
                for (PlatformConfig config : configs) {
                    String channelRule = config.channel;
                    if (TextUtils.isEmpty(channelRule)) {
                        whiteConfigs.add(config);
                        continue;
                    }
                    //按页面做控制判断
                    boolean ok = true;
                    List<String> rules = splitRules(channelRule);
                    for (String s : rules) {
                        Map<String, String> p = parseRule(s);
                        if (p.containsKey("page_in") && !TextUtils.isEmpty(p.get("page_in"))) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        whiteConfigs.add(config);
                    }
                }
            } else {
                for (PlatformConfig config : configs) {
                    String channelRule = config.channel;
                    if (TextUtils.isEmpty(channelRule)) {
                        whiteConfigs.add(config);
                        continue;
                    }
                    //按页面做控制判断
                    boolean ok = false;
                    List<String> rules = splitRules(channelRule);
                    for (String s : rules) {
                        Map<String, String> p = parseRule(s);
                        if (p.containsKey("page_in") && !TextUtils.isEmpty(p.get("page_in"))) {
                            String in = p.get("page_in");
                            String[] ins = in.split(",");
                            for (String ii : ins) {
                                if (currentActivityName.equals(ii)) {
                                    ok = true;
                                }
                            }
                            if (ok) { break; }
                        }
                        if (p.containsKey("page_out") && !TextUtils.isEmpty(p.get("page_out"))) {
                            String out = p.get("page_out");
                            String[] outs = out.split(",");
                            ok = true;
                            for (String oo : outs) {
                                if (currentActivityName.equals(oo)) {
                                    ok = false;
                                }
                            }
                            if (!ok) { break; }
                        }
                    }
                    if (ok) {
                        whiteConfigs.add(config);
                    }

                    // Configs whose rules carry no non-empty page_in or page_out are also
                    // accepted. Such a config cannot have been added above, because ok stays false
                    // when there are no page keys.
                    boolean flag = true;
                    List<String> rs = splitRules(channelRule);
                    for (String s : rs) {
                        Map<String, String> p = parseRule(s);
                        if (p.containsKey("page_in") && !TextUtils.isEmpty(p.get("page_in"))) {
                            flag = false;
                        }
                        if (p.containsKey("page_out") && !TextUtils.isEmpty(p.get("page_out"))) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        whiteConfigs.add(config);
                    }
                }
            }

            if (whiteConfigs.size() == 0) {
                return null;
            } else {
                //找一个可用的权重最高的配置
                int pos = 0;
                int maxWeiht = 0;
                for (int i=0; i<whiteConfigs.size(); i++) {
                    PlatformConfig config = whiteConfigs.get(i);
                    if (i==0) {
                        maxWeiht = config.weight;
                        pos = 0;
                    } else {
                        if (config.weight > maxWeiht) {
                            maxWeiht = config.weight;
                            pos = i;
                        }
                    }
                }
                return whiteConfigs.get(pos);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
