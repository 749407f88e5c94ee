/*
 * load reads the whole asset into memory, parses it as one JSON object and puts a fresh
 * key-to-token map in the static tokens field.
 */
package com.dordevo.adx.sdk.data.utils;

import android.content.Context;

import com.dordevo.adx.sdk.rule.Logger2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the host's Adjust event tokens, keyed "page_adtype_platform_etype", from the JSON object
 * in its asset adjust_tokens.json.
 */
public class TokenLoader {
    public static Map<String, String> tokens = new HashMap<>();
    private final Context context;

    public TokenLoader(Context context) {
        this.context = context;
    }

    public void load() {
        try (InputStream in = context.getAssets().open("adjust_tokens.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            // The map is swapped in only after every key is read, so a failure at any point leaves
            // the previous tokens in place.
            tokens = map;
        } catch (Exception e) {
            // A missing asset or bad JSON is only logged at info level; tokens then stays as
            // before, empty on first load.
            Logger2.info("Statistics adjust tokens not loaded: " + e);
        }
    }
}
