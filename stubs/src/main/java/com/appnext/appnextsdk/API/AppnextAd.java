package com.appnext.appnextsdk.API;

/**
 * Stand-in of the Appnext SDK (an ad service, not rebuilt here): one native ad of a batch.
 */
public class AppnextAd {

    private final String title;

    AppnextAd(String title) {
        this.title = title;
    }

    public String getAdTitle() {
        return title;
    }
}
