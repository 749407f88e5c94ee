/*
 * Full-screen, non-cancelable consent dialog that loads the GDPR page from the image host into a
 * WebView and records the user's choice. onCreate inflates the layout, sets margins from the
 * activity's requested orientation, wires the two buttons to handleConsent and sets dialogShowing.
 * ProtocolWebViewClient swaps the progress bar for the WebView once the page finishes loading.
 * handleConsent persists the choice and notifies listeners and the optional callback, or just
 * closes the dialog for a non-EU user when auto-show is on.
 */
package com.dordevo.adx.sdk.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.rule.DeviceInfo;
import com.dordevo.adx.sdk.rule.Logger2;

public class ProtocolDialog extends Dialog {
    /**
     * Package-visible so that ProtocolWebViewClient can change the visibility of both views when a
     * page finishes.
     */
    WebView webView;
    View progressBar;

    private String url = "";

    private LinearLayout rootLayout;

    private View disagreeButton;
    private View agreeButton;


    public ProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dordevo_protocol_dialog);

        // Margins are in dp: 24 on every side unless the activity requests fixed landscape (32 at
        // the sides) or fixed portrait (32 at top and bottom); any other orientation keeps 24.
        int sideMargin = 24;
        int topMargin = 24;

        if (GdprManager.activity != null) {
            int orientation = GdprManager.activity.getRequestedOrientation();
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    sideMargin = 32;
                    topMargin = 24;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    sideMargin = 24;
                    topMargin = 32;
                    break;
            }
        }

        int marginTop = DeviceInfo.dipToPx(getContext(), topMargin);
        int marginSide = DeviceInfo.dipToPx(getContext(), sideMargin);

        rootLayout = (LinearLayout) this.findViewById(R.id.dordevo_rootView);
        // The cast requires the root LinearLayout to sit inside a RelativeLayout in the layout;
        // the margins are symmetric, top equals bottom and left equals right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        params.setMargins(marginSide, marginTop, marginSide, marginTop);

        progressBar = findViewById(R.id.dordevo_progressbar);
        disagreeButton = findViewById(R.id.dordevo_disagree);
        agreeButton = findViewById(R.id.dordevo_agree);
        disagreeButton.setOnClickListener(new DisagreeClickListener(this));
        agreeButton.setOnClickListener(new AgreeClickListener(this));
        webView = (WebView) findViewById(R.id.dordevo_webView);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.WHITE);
        // Built from imgDomain and gdprPageName by concatenation, so a null imgDomain shows up as
        // the text "null" in the host.
        url = "http://img." + SdkConfig.imgDomain + "/res/gdpr/" + SdkConfig.gdprPageName + ".html";
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Not cancelable, so the back key cannot close the dialog without a choice; the
        // transparent window lets the layout margins show through.
        this.setCancelable(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Tells ConsentTimeoutTask to hold its notification; both branches of handleConsent clear
        // it.
        GdprManager.dialogShowing = true;
    }

    /**
     * The window attributes are set after super.show, so the window fills its parent with no decor
     * padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    /**
     * Any exception is logged, and an exception thrown before dismiss leaves the dialog open with
     * dialogShowing still true.
     */
    public void handleConsent(boolean result) {
        try {
            // With auto-show on and geo reporting non-EU (isEu == 0), the choice is discarded:
            // nothing is stored or notified. isEu values of -1 or 1 take the else branch.
            if (SdkConfig.autoShowGdpr && SdkConfig.isEu == 0) {
                GdprManager.dialogShowing = false;
                ProtocolDialog.this.dismiss();
            } else {
                // The choice is persisted under agree_policy and confirm_gdpr, so init can replay
                // it on the next start.
                SdkConfig.agreed = result;
                AppContext.KeyValueStore.putBoolean("agree_policy", SdkConfig.agreed);
                SdkConfig.gdprConfirmed = true;
                AppContext.KeyValueStore.putBoolean("confirm_gdpr", SdkConfig.gdprConfirmed);
                if (result) {
                    GdprManager.notifyAgree();
                } else {
                    GdprManager.notifyDisagree();
                }
                // The callback runs only after the listeners have been told.
                if (SdkConfig.autoCallback && GdprManager.callback != null) {
                    GdprManager.callback.onCall();
                }
                Logger2.debug("gdpr set confirm_gdpr=" + SdkConfig.gdprConfirmed + ",agree=" + SdkConfig.agreed);
                GdprManager.dialogShowing = false;
                ProtocolDialog.this.dismiss();
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

}
