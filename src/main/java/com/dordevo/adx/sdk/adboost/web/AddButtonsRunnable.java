/*
 * Adds the host's primaryButton to rootLayout and, when a secondaryButton exists, adds that too,
 * each with wrap-content frame params, then makes them visible. Horizontal placement depends on
 * two host fields. With no layoutHint, or with a layoutHint and any buttonSide other than 1,
 * primary goes right and secondary left. Only a non-null layoutHint together with buttonSide 1
 * swaps the two sides.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Host fields are read when run() executes, not at construction, so changes to layoutHint,
 * buttonSide or the buttons made before it runs are honoured. Run it once per button set, because
 * addView on a button that already has a parent throws IllegalStateException.
 */
class AddButtonsRunnable implements Runnable {
    final InterstitialActivity host;

    AddButtonsRunnable(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Primary button goes right and secondary left, unless side 1 is requested
        if (this.host.layoutHint == null) {
            // Both buttons sit at the top. With no layoutHint, buttonSide is ignored.
            FrameLayout.LayoutParams primaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            primaryParams.gravity = Gravity.RIGHT;
            // Only secondaryButton is null-checked, so primaryButton must be set before this runs.
            this.host.rootLayout.addView(this.host.primaryButton, primaryParams);
            this.host.primaryButton.setVisibility(View.VISIBLE);
            if (this.host.secondaryButton != null) {
                FrameLayout.LayoutParams secondaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                secondaryParams.gravity = Gravity.LEFT;
                this.host.rootLayout.addView(this.host.secondaryButton, secondaryParams);
                this.host.secondaryButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // buttonSide is consulted only once a layoutHint exists. The value 1 mirrors the default
        // placement: primary left, secondary right.
        if (this.host.buttonSide == 1) {
            FrameLayout.LayoutParams primaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            primaryParams.gravity = Gravity.LEFT;
            this.host.rootLayout.addView(this.host.primaryButton, primaryParams);
            this.host.primaryButton.setVisibility(View.VISIBLE);
            if (this.host.secondaryButton != null) {
                FrameLayout.LayoutParams secondaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                secondaryParams.gravity = Gravity.RIGHT;
                this.host.rootLayout.addView(this.host.secondaryButton, secondaryParams);
                this.host.secondaryButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Any buttonSide other than 1, such as 0 or 2, lands here and gets the same placement as
        // the no-hint branch.
        FrameLayout.LayoutParams primaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        primaryParams.gravity = Gravity.RIGHT;
        this.host.rootLayout.addView(this.host.primaryButton, primaryParams);
        this.host.primaryButton.setVisibility(View.VISIBLE);
        if (this.host.secondaryButton != null) {
            FrameLayout.LayoutParams secondaryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            secondaryParams.gravity = Gravity.LEFT;
            this.host.rootLayout.addView(this.host.secondaryButton, secondaryParams);
            this.host.secondaryButton.setVisibility(View.VISIBLE);
        }
    }
}
