package com.dordevo.adx.sdk.ads.common;

import android.text.TextUtils;

import java.util.Map;

/**
 * The click rule of one ad type, parsed by AdStrategy from a "click" item. Each map goes from the
 * network name to its value.
 */
public class AdPolicy {

    public Map<String, String> clickCtrl;
    public Map<String, String> hideClose;
    public Map<String, String> action;

    /**
     * Which views of the network's native layout pass a tap on to the ad (0 = the whole layout,
     * 1-5 more views in turn); 0 when the network has no value.
     */
    public int getClickMode(String name, String type) {
        String mode = clickCtrl == null ? null : clickCtrl.get(name);
        if (TextUtils.isEmpty(mode)) {
            return 0;
        }
        try {
            return Integer.parseInt(mode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
