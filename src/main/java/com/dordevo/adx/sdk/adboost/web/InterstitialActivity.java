/*
 * Drives the self-ad screen as an ActivityCallback of its host Activity. onCreate picks the ad and
 * builds a black FrameLayout with buttons, then either starts a YoutubePlayerView or goes straight
 * to showEndCard. For a video, runnables are posted on GdprManager.handler at 5 and 15 seconds.
 * The screen broadcasts displayed when created, clicked when the ad is opened and dismissed in
 * onDestroy, all tagged with the intent's unique id, and it reports show, click and close when
 * reporting is on.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdManager;
import com.dordevo.adx.sdk.adboost.model.SelfImageInfo;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.adboost.view.YoutubePlayerView;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Full-screen self ad: a video ad plays first (a skip button shows after 5 s) and then, like an
 * image ad, shows its card (image or icon; a tap opens the ad) with a close button. The page
 * "exit" is the exit screen: "exit" and "no" buttons over the ad card, when it has an ad.
 * Ten quick taps on the background show the SDK's debug info. What happens is broadcast as
 * "&lt;package&gt;.interstitial.&lt;event&gt;:&lt;unique id&gt;".
 */
public class InterstitialActivity implements ActivityCallback {
    Activity hostActivity;
    FrameLayout rootLayout;
    View primaryButton;
    View secondaryButton;
    View closeView;
    /** Button placement of a layout; nothing sets these, so the primary button is right. */
    Object layoutHint;
    int buttonSide;
    String page;
    SelfAdData adData;
    String uniqueId;
    int debugTapCount;
    long debugTapTime;
    boolean videoReady;
    YoutubePlayerView youtubePlayer;
    private boolean iconShow;
    private ImageView card;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        hostActivity = activity;
        Intent intent = activity.getIntent();
        uniqueId = intent.getStringExtra("unique_id");
        page = intent.getStringExtra("page");
        iconShow = intent.getBooleanExtra("icon_show", false);
        // An icon screen shows the ad passed in the intent. Otherwise the ad comes from the
        // interstitial cache, except on an exit screen not asked to show an ad, where adData stays
        // null.
        if (iconShow) {
            adData = (SelfAdData) intent.getSerializableExtra("icon_data");
        } else if (!"exit".equals(page) || intent.getBooleanExtra("show_ad", false)) {
            adData = SelfAdManager.pickSelfAd(AdPlacement.interstitialPlacement);
        }
        rootLayout = new FrameLayout(activity);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setOnClickListener(new DebugTapListener(this));
        activity.setContentView(rootLayout);

        // The exit screen gets two buttons, exit and no; every other page gets a single close
        // button.
        if ("exit".equals(page)) {
            primaryButton = button(R.string.dordevo_exit, new ExitButtonListener(this));
            secondaryButton = button(R.string.dordevo_no, new NoClickListener(this));
        } else {
            primaryButton = button(R.string.dordevo_close, new CloseClickListener(this));
        }
        // A video plays only for an ad with a videourl, and never on the exit screen.
        if (adData != null && !TextUtils.isEmpty(adData.videourl) && !"exit".equals(page)) {
            youtubePlayer = new YoutubePlayerView(activity);
            rootLayout.addView(youtubePlayer);
            youtubePlayer.load(adData.videourl, new YouTubeStateListener(this));
            closeView = button(R.string.dordevo_skip, new SkipClickListener(this));
            // The skip button starts hidden and sits at the bottom right over the video.
            closeView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
            rootLayout.addView(closeView, params);
            GdprManager.handler.postDelayed(new ShowViewRunnable(this), 5000);
            GdprManager.handler.postDelayed(new RetryLoadRunnable(this), 15000);
        } else {
            showEndCard();
        }
        // Sent whether or not an ad was found; the show log and the report below need an ad.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".interstitial.displayed:" + uniqueId));
        if (adData != null) {
            Logger2.logEvent(AdPlacement.adboostPlacement, getPlacement(), page, "show==>" + adData.pkgname);
            if (AdBoostSettings.reportEnabled) {
                AdReporter.report(getPlacement(), page, AdReporter.SHOW, adData);
            }
        }
    }

    /**
     * Creates the button without adding it to the layout; only closeView is added here in
     * onCreate.
     */
    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(hostActivity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Leaves the video, if one plays: its player is released.
     */
    void prepareExit() {
        // Removing the WebView before destroy and clearing the field lets later calls, such as
        // showEndCard and then onDestroy, skip it.
        if (youtubePlayer != null) {
            rootLayout.removeView(youtubePlayer);
            youtubePlayer.destroy();
            youtubePlayer = null;
        }
    }

    /**
     * Shows the ad's card and the buttons, once; from a video when it ends, is skipped or does not
     * load.
     */
    void showEndCard() {
        // A non-null card means the card was already built, so repeated triggers do nothing; a
        // finishing host stops it too.
        if (card != null || hostActivity.isFinishing()) {
            return;
        }
        prepareExit();
        // The skip button belongs to the video phase and is removed with it.
        if (closeView != null) {
            rootLayout.removeView(closeView);
        }
        card = new ImageView(hostActivity);
        if (adData != null) {
            // An icon screen always uses the icon. Otherwise a random image of any type is used,
            // falling back to the icon when the ad has none.
            SelfImageInfo image = iconShow ? null : adData.getRandomImageByType(null);
            // res records the creative shown, either the image's relative path or the ad's icon,
            // and AdReporter sends it with each event.
            adData.res = image != null ? image.imgurl : adData.icon;
            ImageLoader.getInstance().display(image != null ? SdkConfig.buildImageUrl(SdkConfig.imgDomain, image.imgurl) : adData.iconurl, card);
            card.setAdjustViewBounds(true);
            card.setOnClickListener(new MoreClickListener(this));
            rootLayout.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        GdprManager.handler.post(new AddButtonsRunnable(this));
    }

    void skipAd() {
        showEndCard();
    }

    /**
     * Opens the ad and closes the screen.
     */
    void advance() {
        Logger2.logEvent(AdPlacement.adboostPlacement, getPlacement(), page, "click==>" + adData.pkgname);
        // Opening comes before the clicked broadcast and the report. Under the interstitial
        // placement openAd starts no task, since only the offer placement does.
        AdBoostUtil.openAd(hostActivity, adData, getPlacement());
        hostActivity.sendBroadcast(new Intent(hostActivity.getPackageName() + ".interstitial.clicked:" + uniqueId));
        if (AdBoostSettings.reportEnabled) {
            AdReporter.report(getPlacement(), page, AdReporter.CLICK, adData);
        }
        // Finishing leads to onDestroy, which sends dismissed and the close report.
        dismiss();
    }

    void dismiss() {
        // Makes repeated calls harmless once finishing has begun.
        if (!hostActivity.isFinishing()) {
            hostActivity.finish();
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
        prepareExit();
        // Sent through the application context, which outlives the activity being destroyed.
        AppContext.context.sendBroadcast(new Intent(AppContext.context.getPackageName() + ".interstitial.dismissed:" + uniqueId));
        if (adData != null && AdBoostSettings.reportEnabled) {
            AdReporter.report(getPlacement(), page, AdReporter.CLOSE, adData);
        }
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
        // An icon screen logs and reports under the icon placement and every other screen under
        // interstitial, so the two stay apart.
        return iconShow ? AdPlacement.iconPlacement : AdPlacement.interstitialPlacement;
    }
}
