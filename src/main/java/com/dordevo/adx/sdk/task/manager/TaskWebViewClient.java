/*
 * WebViewClient installed by TaskWebViewManager. It logs page starts and finishes, tells
 * BridgeManager when a page has finished loading, and loads every navigation request in the same
 * WebView.
 */
package com.dordevo.adx.sdk.task.manager;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

class TaskWebViewClient extends WebViewClient {

    final TaskWebViewManager manager;

    TaskWebViewClient(TaskWebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger2.debug("TaskWebActivityManager onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // BridgeManager is notified only after the superclass has handled the finished page.
        BridgeManager.onPageFinished(view);
        Logger2.debug("TaskWebActivityManager onPageFinished");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a view present, the URL is loaded here and true is returned, so link clicks stay in
        // this WebView instead of leaving it; the default handling runs only for a null view.
        if (view != null) {
            Logger2.debug("TaskWebActivityManager shouldOverrideUrlLoading");
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
