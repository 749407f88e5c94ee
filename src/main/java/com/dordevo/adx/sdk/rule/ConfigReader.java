/*
 * Reads facts about the host app through AppContext.context: manifest meta-data, version code,
 * installer, screen class and the active network. Several read failures turn into defaults (empty
 * meta-data, 0, -1, an empty string or false) instead of exceptions.
 */
package com.dordevo.adx.sdk.rule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dordevo.adx.sdk.plugin.AppContext;

/** The host app's manifest meta-data, package and network state. */
public final class ConfigReader {

    private static Bundle metaData() {
        try {
            ApplicationInfo info = AppContext.context.getPackageManager()
                    .getApplicationInfo(AppContext.context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without meta-data gets an empty Bundle, so callers never see null here.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            Logger2.error("read meta-data", e);
            return new Bundle();
        }
    }

    public static String getString(String key) {
        Object value = metaData().get(key);
        // String.valueOf keeps numeric meta-data usable: an integer 123 comes back as "123"; a
        // missing key gives null.
        return value != null ? String.valueOf(value) : null;
    }

    public static boolean getBoolean(String key) {
        // A missing key gives null, which parseBoolean reads as false.
        return Boolean.parseBoolean(getString(key));
    }

    public static int getVersion(String key) {
        // Bundle.getInt returns 0 both for a missing key and for a value stored as text.
        return metaData().getInt(key, 0);
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The type code of the active network (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** WIFI, 2G, 3G, 4G or "" when offline. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(AppContext.context);
        if (info == null || !info.isConnected()) return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Mobile subtypes map to a generation: GPRS or EDGE gives 2G, LTE gives 4G, and every
        // other subtype, unknown ones included, gives 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        // getNetworkType gives -1 when nothing is connected, so any real type code counts,
        // TYPE_MOBILE being 0.
        return getNetworkType(AppContext.context) >= 0;
    }

    public static boolean isTablet() {
        // Large and xlarge layouts both count, since the size values rise with screen size.
        return (AppContext.context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the app was installed by, or is built for, the named market. */
    public static boolean matchesMarket(String market) {
        if (market == null || market.isEmpty()) return false;
        String installer = AppContext.context.getPackageManager().getInstallerPackageName(AppContext.context.getPackageName());
        // Either the installer package or the manifest "market" meta-data may match, so an app
        // with no installer on record can still match through meta-data.
        return market.equals(installer) || market.equals(getString("market"));
    }

    /** Screens narrower than 360 dp. */
    public static boolean isSmallScreen() {
        // A 320 dp wide screen counts as small; a 360 dp one does not.
        return AppContext.context.getResources().getConfiguration().screenWidthDp < 360;
    }

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
