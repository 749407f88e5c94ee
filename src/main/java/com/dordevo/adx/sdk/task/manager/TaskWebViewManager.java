package com.dordevo.adx.sdk.task.manager;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.rule.ConfigReader;

public class TaskWebViewManager {

    private final String TAG = "TaskWebActivityManager";

    private TaskWebViewManager() {
    }

    private static final TaskWebViewManager instance = new TaskWebViewManager();

    public static TaskWebViewManager getInstance() {
        return instance;
    }

    public void setup(final Activity activity, WebView mWebView,
                      boolean isCustomUserAgent, ImageView iv_cancel, Object mWebAction, TextView title) {

        if (mWebView == null) {
            return;
        }

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollContainer(false);

        configureSettings(activity, mWebView, isCustomUserAgent);
        setWebClient(mWebView, iv_cancel, mWebAction);
        setChromeClient(activity, mWebView, title);

    }

    private void configureSettings(Activity activity, WebView mWebView,
                                   boolean isCustomUserAgent) {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Fake UserAgent
        if (!isCustomUserAgent) {
            String userAgent = "ua"
                    + (ConfigReader.isTablet() ? "device_pad"
                            : "device_phone");
            webSettings.setUserAgentString(userAgent);
        }
    }

    private void setWebClient(WebView mWebView, ImageView iv_cancel,
                              Object mWebAction) {
        mWebView.setWebViewClient(new TaskWebViewClient(this));
    }

    private void setChromeClient(Activity activity, WebView mWebView, TextView title) {
        mWebView.setWebChromeClient(new TaskWebChromeClient(this, activity, title));
    }
}
