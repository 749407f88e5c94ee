/*
 * Each getter finds the active subscription in the given SIM slot, builds a TelephonyManager bound
 * to it and reads one operator or country value. It returns "" when no such manager can be made.
 */
package com.dordevo.adx.sdk.data.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Operator and country of the SIM in a given slot (0 or 1) and of its network; "" when the slot
 * is empty or the system is older than Android 7. Needs READ_PHONE_STATE, else it throws.
 */
public class SimInfoUtils {
    private static TelephonyManager forSlot(Context context, int slot) {
        // createForSubscriptionId needs API 24, so older systems get null and every getter returns
        // "".
        if (Build.VERSION.SDK_INT < 24) return null;
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        // No active subscription in the slot gives null, and so "" from the getters.
        if (info == null) return null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The returned manager answers for this subscription only, so each getter reads the slot's
        // own SIM rather than the default one.
        return tm.createForSubscriptionId(info.getSubscriptionId());
    }

    public static String getSimOperatorName(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    public static String getNetworkOperatorName(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getSimCountryIso(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? "" : tm.getSimCountryIso();
    }

    public static String getNetworkCountryIso(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? "" : tm.getNetworkCountryIso();
    }

    public static String getSimOperator(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        // getSimOperator and getNetworkOperator give the numeric MCC+MNC code, unlike the name
        // getters above.
        return tm == null ? "" : tm.getSimOperator();
    }

    public static String getNetworkOperator(Context context, int slot) {
        TelephonyManager tm = forSlot(context, slot);
        return tm == null ? "" : tm.getNetworkOperator();
    }
}
