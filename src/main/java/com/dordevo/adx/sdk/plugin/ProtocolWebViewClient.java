/*
 * Web client for the consent dialog: each time a page finishes loading, it hides the dialog's
 * progress bar and makes the WebView visible.
 */
package com.dordevo.adx.sdk.plugin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
    final ProtocolDialog dialog;

    ProtocolWebViewClient(ProtocolDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.webView.setVisibility(View.VISIBLE);
    }
}
