package com.adjust.sdk.purchase;

/** Stand-in of the Adjust purchase SDK's settings (the billing check service is not rebuilt). */
public class ADJPConfig {
    final String appToken;
    final String environment;
    ADJPLogLevel logLevel;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(ADJPLogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
