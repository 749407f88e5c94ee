/*
 * Hosts a full-screen WebView inside an Activity handed over in onCreate, with JavaScript and DOM
 * storage on, and loads the optional "url" intent extra. JavaScript prompts reach the bridge
 * through JsPromptChromeClient and finished page loads through PageFinishedClient, both holding
 * this object as host. The remaining lifecycle hooks do nothing; subclasses override the ones they
 * need.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class BaseWebActivity implements ActivityCallback {
    protected WebView webView;
    protected Activity activity;
    private String url;

    public BaseWebActivity() {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stored first because JsPromptChromeClient reads host.activity whenever a page prompts.
        this.activity = activity;
        if (activity != null && activity.getIntent() != null) {
            url = activity.getIntent().getStringExtra("url");
        }

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new JsPromptChromeClient(this));
        webView.setWebViewClient(new PageFinishedClient(this));
        activity.setContentView(webView);
        // Without a url extra the WebView stays blank until a subclass loads its own page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public String getPlacement() {
        return null;
    }
}
