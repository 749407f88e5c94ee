/*
 * Turns each JavaScript prompt() into a bridge call: BridgeManager.handlePrompt gets the host's
 * activity, the view, the host and the message, and its result is confirmed as the prompt's return
 * value.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dordevo.adx.sdk.rule.bridge.BridgeManager;

class JsPromptChromeClient extends WebChromeClient {
    final BaseWebActivity host;

    JsPromptChromeClient(BaseWebActivity baseWebActivity) {
        super();
        this.host = baseWebActivity;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        result.confirm(BridgeManager.handlePrompt(host.activity, view, host, message));
        // True marks the prompt as handled, so WebView shows no dialog.
        return true;
    }
}
