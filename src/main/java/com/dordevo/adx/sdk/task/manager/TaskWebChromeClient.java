/*
 * WebChromeClient installed by TaskWebViewManager. It answers JavaScript prompt() calls through
 * BridgeManager and shows each page title, shortened, in an optional TextView.
 */
package com.dordevo.adx.sdk.task.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

class TaskWebChromeClient extends WebChromeClient {

    final TaskWebViewManager manager;

    final Activity activity;

    final TextView titleView;

    TaskWebChromeClient(TaskWebViewManager manager, Activity activity, TextView titleView) {
        this.manager = manager;
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        try {
            // The activity is passed as bridge host only if it implements BridgeHost, otherwise
            // null; the handler's reply becomes prompt()'s return value in the page.
            String reply = BridgeManager.handlePrompt(activity, view, activity instanceof BridgeHost ? (BridgeHost) activity : null, message);
            result.confirm(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells the WebView the prompt was handled, so no native dialog appears;
        // this holds even when handlePrompt threw and confirm was skipped.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null) {
            // Titles longer than 13 characters keep their first 13 plus "...", so a 20-character
            // title shows 13 characters and the ellipsis; null or empty titles pass through
            // unchanged.
            title = TextUtils.isEmpty(title) ? title :
                    title.length() > 13 ? title.substring(0, 13) + "..." : title;
            titleView.setText(title);
        }
        // The superclass receives the possibly shortened title, not the original one.
        super.onReceivedTitle(view, title);
    }

}
