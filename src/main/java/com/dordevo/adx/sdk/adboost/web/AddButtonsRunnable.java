package com.dordevo.adx.sdk.adboost.web;

import android.widget.FrameLayout;

/**
 * Adds the primary button and, when present, the secondary one to the host at opposite top
 * corners.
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
            // -2 is WRAP_CONTENT; gravity 5 is Gravity.RIGHT, 3 is Gravity.LEFT, both at the top.
            // With no layoutHint, buttonSide is ignored.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 5;
            this.host.activity.addView(this.host.primaryButton, layoutParams);
            this.host.primaryButton.setVisibility(0);
            // A null secondary button leaves only the primary one on screen.
            if (this.host.secondaryButton != null) {
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams2.gravity = 3;
                this.host.activity.addView(this.host.secondaryButton, layoutParams2);
                this.host.secondaryButton.setVisibility(0);
                return;
            }
            return;
        }
        // Only buttonSide 1 swaps the sides; any other value with a layoutHint gives the default
        // placement.
        if (this.host.buttonSide == 1) {
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams3.gravity = 3;
            this.host.activity.addView(this.host.primaryButton, layoutParams3);
            this.host.primaryButton.setVisibility(0);
            if (this.host.secondaryButton != null) {
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams4.gravity = 5;
                this.host.activity.addView(this.host.secondaryButton, layoutParams4);
                this.host.secondaryButton.setVisibility(0);
                return;
            }
            return;
        }
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams5.gravity = 5;
        this.host.activity.addView(this.host.primaryButton, layoutParams5);
        this.host.primaryButton.setVisibility(0);
        if (this.host.secondaryButton != null) {
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams6.gravity = 3;
            this.host.activity.addView(this.host.secondaryButton, layoutParams6);
            this.host.secondaryButton.setVisibility(0);
        }
    }
}
