package com.dordevo.adx.sdk.adboost.util;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.data.DataAgent;

/**
 * Sends self-ad events to the statistics (DataAgent's self event): the placement, the event and
 * the ad's creative, package and publisher account.
 */
public class AdReporter {
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String TASK_START = "install";

    public static void report(String placement, String page, String event, SelfAdData ad) {
        DataAgent.trackSelfEvent(placement, ad == null ? null : ad.res, event, page,
                ad == null ? null : ad.pkgname, ad == null ? null : ad.pub_account, AdPlacement.adboostPlacement);
    }
}
