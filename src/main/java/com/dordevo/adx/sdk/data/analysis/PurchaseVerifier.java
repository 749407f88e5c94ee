/*
 * Verifies in-app purchases through the Adjust purchase library and prepares the token tables used
 * to report their outcome. init reads the ADJUST_* settings and configures the library.
 * verifyPurchase checks the switch, the tokens and the purchase fields, fills the two token maps
 * from SdkConfig, then starts verification with a VerificationListener that reads those maps when
 * the result arrives. The maps are package-visible static state shared with that listener.
 */
package com.dordevo.adx.sdk.data.analysis;

import android.text.TextUtils;

import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.ADJPLogLevel;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.dordevo.adx.sdk.data.device.PurchaseInfo;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.HashMap;
import java.util.Map;

public class PurchaseVerifier {

    /**
     * Verification-state key to Adjust event token, parsed from SdkConfig.revenueTokens;
     * VerificationListener looks up success, failed, unknow and other.
     */
    static Map<String, String> eventTokens = new HashMap<>();
    /**
     * SKU to Adjust event token, parsed from SdkConfig.skuTokens; a matching entry adds a per-SKU
     * event on a passed verification.
     */
    static Map<String, String> skuTokens = new HashMap<>();

    public static void init() {
        boolean adjustSwitch = ConfigReader.getBoolean("ADJUST_SWITCH");
        Logger2.debug("AdjustPurchase -  onCreate switch =>" + adjustSwitch);
        try {
            if (adjustSwitch) {
                String appToken = ConfigReader.getString("ADJUST_APPTOKEN");//初始化token
                String environment = ConfigReader.getString("ADJUST_ENVIRONMENT");//初始化环境
                // An empty environment, or any value other than sandbox or production, falls back
                // to sandbox, so only the exact string production selects the live environment.
                if (TextUtils.isEmpty(environment)) {
                    environment = "sandbox";
                    Logger2.debug("AdjustPurchase -  ADJUST_ENVIRONMENT is null!");
                } else if (!environment.equals("sandbox") && !environment.equals("production")) {
                    Logger2.warn("AdjustPurchase -  ADJUST_ENVIRONMENT is not valid!!! ADJUST_ENVIRONMENT==>" + environment + ", ADJUST_ENVIRONMENT will be set to sandbox!");
                    environment = "sandbox";
                }
                Logger2.debug("AdjustPurchase -  ADJUST_APPTOKEN: " + appToken);
                ADJPConfig adjPConfig = new ADJPConfig(appToken, environment);
                adjPConfig.setLogLevel(ADJPLogLevel.VERBOSE);//设置为详细日志模式
                AdjustPurchase.init(adjPConfig);
            }
        } catch (Exception e) {
            // Setup failures are logged and swallowed, leaving Adjust purchase uninitialised
            // without stopping the caller.
            Logger2.error("AdjustPurchase - onCreate error",e);
        }
    }

    /**
     * verify purchase
     *
     * @param purchaseInfo purchase info
     * @param callBack     If you need to verify callback information, please implement this method, otherwise it may be null.
     */
    protected static void verifyPurchase(PurchaseInfo purchaseInfo, PurchaseCallBack callBack) {
        // Checks run in order and the first failing one only logs, so in a rejected case the
        // callback is not called; a price of zero or less counts as invalid.
        if (!ConfigReader.getBoolean("ADJUST_SWITCH")) {
            Logger2.debug("AdjustPurchase - you has not open adjust purchase analytics or has no adjust purchase library, please confirm！ if you want use adjust purchase analytics,please Turn on the switch!");
        } else if (TextUtils.isEmpty(SdkConfig.revenueTokens)) {
            Logger2.debug("AdjustPurchase - tokens is null, you need set first");
        } else if (purchaseInfo == null || TextUtils.isEmpty(purchaseInfo.getPriceCurrencyCode()) || purchaseInfo.getPrice() <= 0) {
            Logger2.debug("AdjustPurchase - the price or priceCurrencyCode of this purchase is empty!");
        } else {
            try {
                // The maps are filled before the request so they are ready when the listener
                // fires.
                loadTokenMaps();
                AdjustPurchase.verifyPurchase(purchaseInfo.getSku(), purchaseInfo.getPurchaseToken(), purchaseInfo.getDeveloperPayload(),
                        new VerificationListener(callBack, purchaseInfo));
            } catch (Exception e) {
                Logger2.error("AdjustPurchase -  verifyPurchase",e);
            }
        }
    }

    private static void loadTokenMaps() {
        // Each map is parsed only while it is empty, so once filled, later changes to SdkConfig
        // are not picked up. For example success:t1,failed:t2 yields {success=t1, failed=t2}, and
        // an item without exactly one colon, such as a:b:c, is skipped.
        if(eventTokens.isEmpty() && !TextUtils.isEmpty(SdkConfig.revenueTokens)){
            String[] pairs = SdkConfig.revenueTokens.split(",");
            for (int i = 0; i < pairs.length; i++) {
                String[] pair = pairs[i].split(":");
                if(pair != null && pair.length == 2){
                    eventTokens.put(pair[0], pair[1]);
                }
            }
        }
        if(skuTokens.isEmpty() && !TextUtils.isEmpty(SdkConfig.skuTokens)){
            String[] pairs = SdkConfig.skuTokens.split(",");
            for (int i = 0; i < pairs.length; i++) {
                String[] pair = pairs[i].split(":");
                if(pair != null && pair.length == 2){
                    skuTokens.put(pair[0], pair[1]);
                }
            }
        }
    }
}
