/*
 * Combines the six Appnext callback interfaces into one type, so a single object can receive every
 * ad event.
 */
package com.dordevo.adx.sdk.ads.listener;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

public interface AdEventCallbacks extends OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded,
        OnAdOpened, OnVideoEnded {
}
