/*
 * Static helpers: a repeating-key XOR over string bytes, a decode that XORs and then
 * Base64-decodes, and locale and stored-geo lookups for country, area code and language.
 * getGeoCountry prefers the country saved by the geo update and falls back to the device locale.
 */
package com.dordevo.adx.sdk.rule;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;
import java.util.Random;

import com.dordevo.adx.sdk.plugin.AppContext;

public class AppUtils {
    public static final Random random = new Random();

    /**
     * The key repeats over the text bytes: with a 3-byte key, keyIndex wraps to 0 after the third
     * byte, so the fourth text byte is XORed with the first key byte again.
     */
    public static String xor(String text, String key) {
        byte[] textBytes = text.getBytes();
        byte[] keyBytes = key.getBytes();
        int keyIndex = 0;

        for (int i = 0; i < text.length(); ++i) {
            textBytes[i] = (byte) (textBytes[i] ^ keyBytes[keyIndex++]);
            if (keyIndex == keyBytes.length) {
                keyIndex = 0;
            }
        }

        return new String(textBytes);
    }

    public static String decryptString(String text, String key) {
        String result;
        // "-1" is a sentinel that yields null. Any other text is XORed with the key first, then
        // Base64-decoded with default flags (0).
        if ("-1".equals(text)) {
            result = null;
        } else {
            text = xor(text, key);
            result = new String(Base64.decode(text, 0));
        }

        return result;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Reads geo_cty, which saveGeoInfo writes from the server response. If it is empty, the
     * lowercase locale country is used instead.
     */
    public static String getGeoCountry() {
        String country = AppContext.KeyValueStore.getString("geo_cty");
        if (TextUtils.isEmpty(country)) {
            country = getCountryCode();
        }

        return country;
    }

    public static String getGeoAreaCode() {
        return AppContext.KeyValueStore.getString("geo_areacode");
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage().toLowerCase().trim();
        // Falls back to "en" when the locale gives no language.
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        return language;
    }

    public static int nextRandom(int bound) {
        int value;
        // A bound of 0 means no limit, and nextInt() may then return a negative value. Any other
        // bound gives a value in [0, bound), and a negative bound makes nextInt throw.
        if (bound == 0) {
            value = random.nextInt();
        } else {
            value = random.nextInt(bound);
        }

        return value;
    }
}
