/*
 * Keeps the application context and a static key-value store over two SharedPreferences files: one
 * for strings and primitives, and one for Base64 Java-serialized objects, backed by an in-memory
 * map. init must run before the store is used, since its methods read the static preference
 * handles init sets; a second init, or one with a null context, is ignored. The typed getters read
 * the primitive file, while getObject and getValue look in the live map first and then decode the
 * object file.
 */
package com.dordevo.adx.sdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dordevo.adx.sdk.rule.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's application context and its one persisted key-value store. */
public final class AppContext {
    public static Context context;
    /** Non-null once the store is initialised. */
    public static KeyValueStore KeyValueStore;

    /**
     * Prefers the application context so the SDK holds no activity; the preference handles are set
     * before the KeyValueStore field turns non-null, so code that waits on that field finds them
     * ready.
     */
    public static synchronized void init(Context ctx) {
        if (context != null || ctx == null) return;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        KeyValueStore.prefs = context.getSharedPreferences("dordevo_sdk", Context.MODE_PRIVATE);
        KeyValueStore.objects = context.getSharedPreferences("dordevo_sdk_objects", Context.MODE_PRIVATE);
        KeyValueStore = new KeyValueStore();
    }

    /** Ads stay blocked until the SDK's start has given it a context. */
    public static boolean isAdBlocked() {
        return context == null;
    }

    public static final class KeyValueStore {
        private static SharedPreferences prefs;
        private static SharedPreferences objects;
        /**
         * Objects by key, as last put or decoded; ConcurrentHashMap takes no null values, so
         * putObject removes keys instead of storing null.
         */
        private static final Map<String, Object> live = new ConcurrentHashMap<>();

        private KeyValueStore() {
        }

        public static String getString(String key) {
            return getString(key, null);
        }

        public static String getString(String key, String def) {
            // Any stored type is read here, so an int 5 comes back as "5"; a missing key gives
            // def.
            Object value = prefs.getAll().get(key);
            return value != null ? String.valueOf(value) : def;
        }

        public static int getInt(String key) {
            return getInt(key, 0);
        }

        public static int getInt(String key, int def) {
            // Only numeric values count: a String "5" under the key gives def.
            Object value = prefs.getAll().get(key);
            return value instanceof Number ? ((Number) value).intValue() : def;
        }

        public static long getLong(String key) {
            Object value = prefs.getAll().get(key);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        public static boolean getBoolean(String key) {
            return prefs.getBoolean(key, false);
        }

        /**
         * Strings and the boxed primitives go to the primitive file; every other value, null
         * included, goes to putObject, which for null clears only the object entry and its
         * in-memory copy.
         */
        public static void put(String key, Object value) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof String) editor.putString(key, (String) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else {
                putObject(key, value);
                return;
            }
            editor.apply();
        }

        public static void putString(String key, String value) {
            put(key, value);
        }

        public static void putInt(String key, int value) {
            put(key, value);
        }

        public static void putLong(String key, long value) {
            put(key, value);
        }

        public static void putBoolean(String key, boolean value) {
            put(key, value);
        }

        public static void putList(String key, List<String> value) {
            putObject(key, value);
        }

        /** Keeps the object live, and persists it when it is Serializable. */
        public static void putObject(String key, Object value) {
            if (value == null) {
                live.remove(key);
                objects.edit().remove(key).apply();
                return;
            }
            // The live copy is kept even when the value is not Serializable, so such values last
            // only until the process ends.
            live.put(key, value);
            if (value instanceof Serializable) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(bytes);
                    out.writeObject(value);
                    out.close();
                    objects.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
                } catch (Exception e) {
                    Logger2.error("store putObject " + key, e);
                }
            }
        }

        public static Object getObject(String key) {
            Object value = live.get(key);
            if (value != null) return value;
            // Only reached on a live miss, such as after a restart; a decoded value is put back in
            // the live map so later reads skip decoding.
            String saved = objects.getString(key, null);
            if (saved == null) return null;
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
                value = in.readObject();
                in.close();
                live.put(key, value);
                return value;
            } catch (Exception e) {
                Logger2.error("store getObject " + key, e);
                return null;
            }
        }

        /** The object kept under key, else the stored primitive. */
        @SuppressWarnings("unchecked")
        public static <T> T getValue(String key) {
            Object value = getObject(key);
            // A decoding failure makes getObject return null, so the primitive under the same key
            // is returned instead.
            return (T) (value != null ? value : prefs.getAll().get(key));
        }
    }
}
