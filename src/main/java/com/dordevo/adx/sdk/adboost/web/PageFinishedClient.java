/*
 * Passes the WebView to BridgeManager.onPageFinished after WebViewClient's default handling, each
 * time a page finishes loading, including reloads and newly loaded template pages.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

class PageFinishedClient extends WebViewClient {
    final BaseWebActivity host;

    PageFinishedClient(BaseWebActivity baseWebActivity) {
        super();
        this.host = baseWebActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeManager.onPageFinished(view);
    }
}
