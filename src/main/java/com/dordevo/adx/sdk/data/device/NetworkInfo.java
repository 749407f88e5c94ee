/*
 * Gathers carrier and IP details for requests. The constructor reads operator name, country code
 * and operator code once and calls refresh. refresh recomputes network type, Wi-Fi IP, local IP
 * and the chosen ip on every call. The public ip comes from a background RemoteIpFetcher, which
 * writes remoteIp and fetchingRemoteIp back into this object and caches the result in
 * AppContext.KeyValueStore. A fetch started by one refresh is therefore only seen by a later one.
 */
package com.dordevo.adx.sdk.data.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络信息
 */

public class NetworkInfo {
    /**
     * 运营商名字
     */
    public String operatorName;
    /**
     * 国家代码
     */
    public String countryCode;
    /**
     * 运营商代码
     */
    public String operatorCode;
    /**
     * 网络类型
     */
    public String networkType;
    /**
     * WiFi ip
     */
    public String wifiIp;
    /**
     * 本机 ip
     */
    public String localIp;
    /**
     * ip，优先使用远程 ip
     */
    public String ip;
    /**
     * 远程 ip
     */
    String remoteIp;
    /**
     * True while a RemoteIpFetcher thread is running; it keeps getRemoteIp from starting a second
     * fetch and is cleared by the fetcher when done.
     */
    boolean fetchingRemoteIp = false;

    public NetworkInfo(Context context) {
        // A null context leaves all fields null; refresh itself uses AppContext.context, not this
        // argument.
        if (null != context) {
            operatorName = getOperatorName(context);
            countryCode = getCountryCode(context);
            operatorCode = getOperatorCode(context);
            refresh();
        }
    }

    /**
     * ip takes the first non-empty of: remoteIp set by the fetcher, the cached "RemoteIp" value,
     * SdkConfig.ip, then the local IPv4 address.
     */
    public void refresh() {
        networkType = String.valueOf(ConfigReader.getNetworkType(AppContext.context));
        wifiIp = getWifiIp(AppContext.context);
        // localIp is recomputed on every refresh, and computed again below when it becomes the
        // fallback ip.
        localIp= getLocalIp();

        if (TextUtils.isEmpty(remoteIp)) {
            String cachedIp = "";
            // While remoteIp is still empty, EU status 1 skips both the background fetch and the
            // cached value, so ip falls back to SdkConfig.ip or the local address.
            if (com.dordevo.adx.sdk.plugin.GdprManager.getEuStatus() != 1) {
                cachedIp = getRemoteIp();
            }
            if (TextUtils.isEmpty(cachedIp)) {
                ip = TextUtils.isEmpty(SdkConfig.ip) ? getLocalIp() : SdkConfig.ip;
            } else {
                ip = cachedIp;
            }
        } else {
            // Once a fetch has succeeded for this object, remoteIp wins over the cache and the EU
            // check.
            ip = remoteIp;
        }
    }
    /**
     * 获取运营商名称
     *
     * @return String
     */
    private String getOperatorName(Context context) {
        String name = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The lookup stops at the first non-empty value, in this order: TelephonyManager, SIM
            // slot 0, SIM slot 1, network slot 0, network slot 1. An exception from SimInfoUtils
            // ends the search with an empty string.
            if (!TextUtils.isEmpty(tm.getSimOperatorName())) {
                return tm.getSimOperatorName();
            } else {
                try {
                    name = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimOperatorName(context, 0);
                    if (!TextUtils.isEmpty(name)) return name;
                    name = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimOperatorName(context, 1);
                    if (!TextUtils.isEmpty(name)) return name;
                    name = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkOperatorName(context, 0);
                    if (!TextUtils.isEmpty(name)) return name;
                    name = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkOperatorName(context, 1);
                    if (!TextUtils.isEmpty(name)) return name;
                } catch (Exception e) {
                    Logger2.warn("Statistics get_operator fail");
                }
            }
        } else {
            Logger2.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * 获取国家代码
     *
     * @return String
     */
    private String getCountryCode(Context context) {
        String iso = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Same fallback order as getOperatorName, applied to the country ISO code.
            if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                return tm.getSimCountryIso();
            } else {
                try {
                    iso = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimCountryIso(context, 0);
                    if (!TextUtils.isEmpty(iso)) return iso;
                    iso = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimCountryIso(context, 1);
                    if (!TextUtils.isEmpty(iso)) return iso;
                    iso = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkCountryIso(context, 0);
                    if (!TextUtils.isEmpty(iso)) return iso;
                    iso = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkCountryIso(context, 1);
                    if (!TextUtils.isEmpty(iso)) return iso;
                } catch (Exception e) {
                    Logger2.warn("Statistics get_pcode fail");
                }
            }
        } else {
            Logger2.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * 获取 基站服务商代码  运营商码
     *
     * @return String
     */
    private String getOperatorCode(Context context) {
        String code = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Same fallback order as getOperatorName, applied to the operator code.
            if (!TextUtils.isEmpty(tm.getSimOperator())) {
                return tm.getSimOperator();
            } else {
                try {
                    code = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimOperator(context, 0);
                    if (!TextUtils.isEmpty(code)) return code;
                    code = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getSimOperator(context, 1);
                    if (!TextUtils.isEmpty(code)) return code;
                    code = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkOperator(context, 0);
                    if (!TextUtils.isEmpty(code)) return code;
                    code = com.dordevo.adx.sdk.data.utils.SimInfoUtils.getNetworkOperator(context, 1);
                    if (!TextUtils.isEmpty(code)) return code;
                } catch (Exception e) {
                    Logger2.warn("Statistics get_mcode fail");
                }
            }
        } else {
            Logger2.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return "";
    }

    /**
     * 获取 WiFi IP 地址
     */
    private String getWifiIp(Context context) {
        String ip = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing Wi-Fi service, is logged and gives an empty string,
            // as does an address of 0.
            WifiInfo info = wm.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            if (ipAddress != 0) {
                // The int holds the first octet in its lowest byte, so 0x0101A8C0 becomes
                // 192.168.1.1.
                ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                        + (ipAddress >> 24 & 0xFF);
            }
        } catch (Exception e) {
            Logger2.warn("Statistics RequestParams getWifiIp error");
        }
        return ip;
    }

    /**
     * 获取本机 IPv4 地址，取不到时使用 WiFi IP
     */
    public String getLocalIp() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ipAddress = inet.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are ignored.
                    if (!ipAddress.isLoopbackAddress() && ipAddress instanceof Inet4Address) {
                        ip = ipAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ip)) {
                            return ip;
                        }
                    }
                }
            }
            // Reached only when no interface had a usable IPv4 address.
            ip = getWifiIp(AppContext.context);
        } catch (SocketException e) {
            // A SocketException from the enumeration returns an empty string without trying Wi-Fi.
            Logger2.warn("Statistics RequestParams getCellIp error");
            ip = "";
        }
        return ip;
    }

    private String getRemoteIp() {
        // Returns only what an earlier fetch cached; the fetch started here updates remoteIp and
        // the store later, not this call's result.
        if (!fetchingRemoteIp) {  //判断是否正在获取远程IP
            fetchingRemoteIp = true;
            new Thread(new RemoteIpFetcher(this)).start();//启动一个线程从ipify.org获取远程IP
        }
        String cachedIp = com.dordevo.adx.sdk.plugin.AppContext.KeyValueStore.getValue("RemoteIp");//取出缓存的RemoteIp
        return TextUtils.isEmpty(cachedIp) ? "" : cachedIp;
    }
}
