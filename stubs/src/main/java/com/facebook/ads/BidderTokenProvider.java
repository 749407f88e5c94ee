package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): the token that
 * names this app's user to the bidder, one per app.
 */
public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return "bidder-token-" + context.getPackageName();
    }
}
