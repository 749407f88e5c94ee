package com.unity3d.ads.webview;

import android.content.Context;

/**
 * Stand-in of the Unity Ads SDK (an ad service, not rebuilt here): the SDK's web view, named for
 * its inherited static switch of web contents debugging.
 */
public class WebView extends android.webkit.WebView {
    private WebView(Context context) {
        super(context);
    }
}
