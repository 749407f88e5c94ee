/*
 * An activity that builds its layout, action bar and WebView through TaskViewHelper, then loads
 * the URL passed in the "webUrlKey" intent extra. The back press is handed to the helper's
 * goBackOrFinish together with the same WebView.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.task.execution.TaskViewHelper;

/**
 * The in-app browser a web task opens ("webUrlKey").
 */
public class TaskBrowser extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskViewHelper helper = TaskViewHelper.getInstance();
        RelativeLayout layout = helper.initLayout(this, null);
        ActionBar actionBar = helper.initActionBar(this, layout, null);
        // The order matters: the layout comes first, the action bar is built into it, and the
        // WebView is built with that action bar before loading.
        webView = helper.initWebView(this, null, actionBar);
        helper.loadWebView(this, layout, webView, getIntent().getStringExtra("webUrlKey"));
    }

    /**
     * Null until onCreate has run.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        TaskViewHelper.getInstance().goBackOrFinish(this, webView);
    }
}
