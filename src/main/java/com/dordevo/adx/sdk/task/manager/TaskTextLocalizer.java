/*
 * Resolves "@"-marked parameter references against a parameter map, parses a JSON object into a
 * map of strings, and returns fixed UI labels for the device language. Each label method
 * lowercases TaskUtils.getLanguage(), builds a new language-to-text HashMap on every call, and
 * falls back to its English default when the code is not in the table or any exception occurs. The
 * class keeps no state besides its singleton instance.
 */
package com.dordevo.adx.sdk.task.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dordevo.adx.sdk.task.util.TaskUtils;

import org.json.JSONObject;

/**
 * Task text localization and JSON-param resolution.
 */
public class TaskTextLocalizer {
    /**
     * Eager singleton; the class holds no fields beyond it, so concurrent callers share nothing
     * mutable.
     */
    private static final TaskTextLocalizer instance = new TaskTextLocalizer();

    private TaskTextLocalizer() {
    }

    public static TaskTextLocalizer getInstance() {
        return instance;
    }

    /**
     * Resolve a JSON parameter by key.
     */
    public String resolveParam(Map<String, String> paramMap, String paramStr, String activeId) {
        // An "@" marks a reference to another parameter. Example: "@coins" with activeId "g" looks up
        // "coins_g".
        String paramTxt = paramStr;
        // Every "@" is removed, not only a leading one: "@a@b" with activeId "g" looks up "ab_g".
        // A missing key returns null rather than the original string. A null or empty paramStr is
        // returned as given, and a null map is not guarded.
        if (!TextUtils.isEmpty(paramStr) && paramStr.contains("@")) { // contains a JSON reference; replace with the target JSON value
            paramTxt = paramMap.get(paramStr.replace("@", "") + "_" + activeId);
        }
        return paramTxt;
    }

    /**
     * Parse a JSON string into a key-value map.
     */
    public Map<String, String> parseJsonParams(String jsonString) {
        // Returns null for empty input, invalid JSON (the exception is caught) or an object with
        // no keys, so callers never get an empty map. Values go through optString, so the number 5
        // becomes "5" and nested objects become their JSON text.
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                List<String> keyList = TaskUtils.getJsonKeys(jsonObject);
                if (keyList != null && keyList.size() > 0) {
                    Map<String, String> jsonParams = new HashMap<>();
                    for (String key : keyList) {
                        String value = jsonObject.optString(key);
                        jsonParams.put(key, value);
                    }
                    return jsonParams;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "en" returns the default before the table is built. A code missing from the table, such as
     * "nl", or a null language that throws on toLowerCase, also yields "Start".
     */
    public String getStartText() {
        String startText = "Start";
        try {
            // Lowercasing lets "EN" or "De" match the lowercase table keys.
            String localLanguage = TaskUtils.getLanguage().toLowerCase();
            String sLanguage = "en";
            if (localLanguage.equals(sLanguage))
                return startText;

            Map<String, String> textMap = new HashMap<String, String>();
            //英语
            textMap.put("en", "Start");
            //德语
            textMap.put("de", "Anfang");
            //西班牙语
            textMap.put("es", "comienzo");
            //法语
            textMap.put("fr", "Démarrer");
            //印度尼西亚语
            textMap.put("in", "Mulai");
            //日语
            textMap.put("ja", "開始");
            //韩语
            textMap.put("ko", "스타트");
            //葡萄牙语
            textMap.put("pt", "Começar");
            //俄语
            textMap.put("ru", "Начало");
            //中文
            textMap.put("zh", "开始");
            //繁体
            textMap.put("tw", "開始");
            //印地语
            textMap.put("hi", "शुरू करना");
            //阿拉伯语
            textMap.put("ar", "بدأ");
            //南非语
            textMap.put("af", "beginnen");
            //泰语
            textMap.put("th", "เริ่มต้น");
            //越南语
            textMap.put("vi", "Bắt đầu");
            //意大利语
            textMap.put("it", "iniziare");
            //马来语
            textMap.put("ms", "Mulakan");
            //土耳其语
            textMap.put("tr", "başlamak");

            // An empty-string value would also fall back to the default, because of the isEmpty
            // check.
            if (!TextUtils.isEmpty(textMap.get(localLanguage)))
                startText = textMap.get(localLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startText;
    }

    /**
     * Unlike the other label methods there is no early "en" return, so English goes through the
     * table and still yields "Got it!". Unknown codes or an exception give the default.
     */
    public String getGotItText() {
        String gotText = "Got it!";
        try {
            String localLanguage = TaskUtils.getLanguage().toLowerCase();
            Map<String, String> gotMap = new HashMap<String, String>();
            //英语
            gotMap.put("en", "Got it!");
            //德语
            gotMap.put("de", "Kenne es!");
            //西班牙语
            gotMap.put("es", "Lo sabes!");
            //法语
            gotMap.put("fr", "Le savoir!");
            //印度尼西亚语
            gotMap.put("in", "Tahu itu!");
            //日语
            gotMap.put("ja", "それを知る!");
            //韩语
            gotMap.put("ko", "그것을 아십시오!");
            //葡萄牙语
            gotMap.put("pt", "Conheça!");
            //俄语
            gotMap.put("ru", "Знать это!");
            //中文
            gotMap.put("zh", "知道了！");
            //繁体
            gotMap.put("tw", "知道了！");
            //印地语
            gotMap.put("hi", "समझ गया!");
            //阿拉伯语
            gotMap.put("ar", "غوت إيت!");
            //南非语
            gotMap.put("af", "Heb het!");
            //泰语
            gotMap.put("th", "เข้าใจแล้ว!");
            //越南语
            gotMap.put("vi", "Got it!");
            //意大利语
            gotMap.put("it", "Capito!");
            //马来语
            gotMap.put("ms", "Got it!");
            //土耳其语
            gotMap.put("tr", "Anladım!");
            // The same default fallback applies for codes missing from the table.
            if (!TextUtils.isEmpty(gotMap.get(localLanguage)))
                gotText = gotMap.get(localLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gotText;
    }

    /**
     * Same lookup as getStartText: early return for "en", otherwise the table, with
     * "Congratulations!" for unknown codes or on any exception.
     */
    public String getCongratulationsText() {
        String congText = "Congratulations!";
        try {
            String localLanguage = TaskUtils.getLanguage().toLowerCase();
            String sLanguage = "en";
            if (localLanguage.equals(sLanguage))
                return congText;

            Map<String, String> congMap = new HashMap<String, String>();
            //英语
            congMap.put("en", "Congratulations!");
            //德语
            congMap.put("de", "Herzlichen Glückwunsch!");
            //西班牙语
            congMap.put("es", "Felicidades!");
            //法语
            congMap.put("fr", "Félicitations!");
            //印度尼西亚语
            congMap.put("in", "Selamat!");
            //日语
            congMap.put("ja", "おめでとう！");
            //韩语
            congMap.put("ko", "축하해!");
            //葡萄牙语
            congMap.put("pt", "Parabéns!");
            //俄语
            congMap.put("ru", "Поздравляем!");
            //中文
            congMap.put("zh", "恭喜你！");
            //繁体
            congMap.put("tw", "恭喜你！");
            //印地语
            congMap.put("hi", "बधाई!");
            //阿拉伯语
            congMap.put("ar", "تهانينا!");
            //南非语
            congMap.put("af", "Gefeliciteerd!");
            //泰语
            congMap.put("th", "ขอแสดงความยินดี!");
            //越南语
            congMap.put("vi", "Xin chúc mừng!");
            //意大利语
            congMap.put("it", "Complimenti!");
            //马来语
            congMap.put("ms", "Tahniah!");
            //土耳其语
            congMap.put("tr", "Tebrikler!");
            // A miss or an empty entry keeps the default text.
            if (!TextUtils.isEmpty(congMap.get(localLanguage)))
                congText = congMap.get(localLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return congText;
    }

    /**
     * Same lookup pattern, defaulting to "Earn rewards".
     */
    public String getEarnRewardsText() {
        String rewardText = "Earn rewards";
        try {
            String localLanguage = TaskUtils.getLanguage().toLowerCase();
            String sLanguage = "en";
            if (localLanguage.equals(sLanguage))
                return rewardText;

            Map<String, String> rewardMap = new HashMap<String, String>();
            //英语
            rewardMap.put("en", "Earn rewards");
            //德语
            rewardMap.put("de", "Belohnt werden");
            //西班牙语
            rewardMap.put("es", "Ser recompensado");
            //法语
            rewardMap.put("fr", "Soyez récompensé");
            //印度尼西亚语
            rewardMap.put("in", "Mendapatkan imbalan");
            //日语
            rewardMap.put("ja", "報酬を受ける");
            //韩语
            rewardMap.put("ko", "보상 받기");
            //葡萄牙语
            rewardMap.put("pt", "Seja recompensado");
            //俄语
            rewardMap.put("ru", "Получить вознаграждение");
            //中文
            rewardMap.put("zh", "获得奖励");
            //繁体
            rewardMap.put("tw", "獲得獎勵");
            //印地语
            rewardMap.put("hi", "पुरस्कार प्राप्त करें");
            //阿拉伯语
            rewardMap.put("ar", "الحصول على مكافأة");
            //南非语
            rewardMap.put("af", "Wordt beloond");
            //泰语
            rewardMap.put("th", "รับรางวัล");
            //越南语
            rewardMap.put("vi", "Được khen thưởng");
            //意大利语
            rewardMap.put("it", "Ricevi premiato");
            //马来语
            rewardMap.put("ms", "Dapatkan ganjaran");
            //土耳其语
            rewardMap.put("tr", "Ödüllendirilin");

            // A code not in rewardMap leaves the default in place.
            if (!TextUtils.isEmpty(rewardMap.get(localLanguage)))
                rewardText = rewardMap.get(localLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewardText;
    }

    /**
     * Same lookup pattern, defaulting to "Earn your Reward!"; the "hi" entry is written with
     * Unicode escapes, which Java resolves when the source is compiled.
     */
    public String getEarnRewardText() {
        String erText = "Earn your Reward!";
        try {
            String localLanguage = TaskUtils.getLanguage().toLowerCase();
            String sLanguage = "en";
            if (localLanguage.equals(sLanguage))
                return erText;

            Map<String, String> erMap = new HashMap<String, String>();
            //英语
            erMap.put("en", "Earn your Reward!");
            //德语
            erMap.put("de", "Verdiene deine Belohnung!");
            //西班牙语
            erMap.put("es", "Gane su recompensa!");
            //法语
            erMap.put("fr", "Gagnez votre récompense!");
            //印度尼西亚语
            erMap.put("in", "Dapatkan Reward Anda!");
            //日语
            erMap.put("ja", "あなたの報酬を稼ぐ!");
            //韩语
            erMap.put("ko", "보상을 받으십시오.!");
            //葡萄牙语
            erMap.put("pt", "Ganhe sua recompensa!");
            //俄语
            erMap.put("ru", "Зарабатывайте награды!");
            //中文
            erMap.put("zh", "赚取奖励！");
            //繁体
            erMap.put("tw", "賺取獎勵！");
            //印地语
            erMap.put("hi", "\u0915\u092e\u093e\u090f\u0901 \u092a\u0941\u0930\u0938\u094d\u0915\u093e\u0930\uff01");
            //阿拉伯语
            erMap.put("ar", "كسب المكافآت!");
            //南非语
            erMap.put("af", "Verdien beloningen!");
            //泰语
            erMap.put("th", "รับรางวัล!");
            //越南语
            erMap.put("vi", "Kiếm được phần thưởng!");
            //意大利语
            erMap.put("it", "Guadagna premi!");
            //马来语
            erMap.put("ms", "Dapatkan ganjaran!");
            //土耳其语
            erMap.put("tr", "Ödüllerinizi kazanın!");

            // Codes outside erMap, or a failure while reading the language, return the default.
            if (!TextUtils.isEmpty(erMap.get(localLanguage)))
                erText = erMap.get(localLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return erText;
    }
}
