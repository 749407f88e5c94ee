/*
 * Hosts every self-ad screen in one activity. onCreate reads the serializable "view_type" extra,
 * builds the matching ActivityCallback, and forwards this and each later lifecycle, back, save and
 * result event to it. The screen field is set only in onCreate and every other override reads it,
 * so onCreate must run first.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.adx.sdk.adboost.web.ActivityCallback;
import com.dordevo.adx.sdk.adboost.web.InterstitialActivity;
import com.dordevo.adx.sdk.adboost.web.MoreActivity;
import com.dordevo.adx.sdk.adboost.web.OfferActivity;
import com.dordevo.adx.sdk.adboost.web.TaskDetailActivity;

/**
 * The one activity of the self ads. The intent's "view_type" picks the screen, whose lifecycle
 * it forwards.
 */
public class AdActivity extends Activity {

    public enum ViewType {
        INTERSTITAL, MORE, OFFER, OFFER_DETAIL
    }

    private ActivityCallback screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, and INTERSTITAL matches no branch, so both fall to the else
        // case and open the interstitial screen.
        ViewType viewType = (ViewType) getIntent().getSerializableExtra("view_type");
        if (viewType == ViewType.MORE) {
            screen = new MoreActivity();
        } else if (viewType == ViewType.OFFER) {
            screen = new OfferActivity();
        } else if (viewType == ViewType.OFFER_DETAIL) {
            screen = new TaskDetailActivity();
        } else {
            screen = new InterstitialActivity();
        }
        screen.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        // The screen is told before super on the way down (pause, stop, destroy), and after super
        // on the way up (create, resume).
        screen.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        screen.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        screen.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which finishes the activity, runs only when the screen
        // returns true. False keeps the activity open.
        if (screen.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        screen.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        screen.onActivityResult(requestCode, resultCode, data);
    }
}
