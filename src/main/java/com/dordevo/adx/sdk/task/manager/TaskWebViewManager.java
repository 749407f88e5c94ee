/*
 * Singleton that prepares a WebView for task pages. setup first disables scrolling, then applies
 * settings, then installs a TaskWebViewClient for navigation and a TaskWebChromeClient for prompts
 * and titles. A null WebView makes setup return without changes.
 */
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

    public void setup(final Activity activity, WebView webView,
                      boolean isCustomUserAgent, ImageView cancelView, Object webAction, TextView title) {

        if (webView == null) {
            return;
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);

        configureSettings(activity, webView, isCustomUserAgent);
        setWebClient(webView, cancelView, webAction);
        setChromeClient(activity, webView, title);

    }

    private void configureSettings(Activity activity, WebView webView,
                                   boolean isCustomUserAgent) {

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required because the bridge works through prompt() calls made by page
        // scripts and answered in TaskWebChromeClient.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Fake UserAgent
        if (!isCustomUserAgent) {
            // The default user agent is replaced entirely by a fixed string whose device part
            // depends on ConfigReader.isTablet; with isCustomUserAgent true, the WebView's
            // existing agent is kept.
            String userAgent = "ua"
                    + (ConfigReader.isTablet() ? "device_pad"
                            : "device_phone");
            webSettings.setUserAgentString(userAgent);
        }
    }

    private void setWebClient(WebView webView, ImageView cancelView,
                              Object webAction) {
        webView.setWebViewClient(new TaskWebViewClient(this));
    }

    private void setChromeClient(Activity activity, WebView webView, TextView title) {
        // The activity is handed over so bridge prompts can be answered with it as host, and the
        // title view so page titles can be shown.
        webView.setWebChromeClient(new TaskWebChromeClient(this, activity, title));
    }
}
