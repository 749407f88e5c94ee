/*
 * Touch handler that reads and changes the owner's closeState on down and up events, logging each
 * down it handles.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

import com.dordevo.adx.sdk.rule.Logger2;

class CloseButtonTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    CloseButtonTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On a down, states 1 and 2 only log and consume the event; state 3 is set to 1 and the
        // down passes on. Any other state falls out of the switch and returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (owner.closeState) {
                case 1:
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=close");
                    return true;
                case 2:
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=none");
                    return true;
                case 3:
                    owner.closeState = 1;
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=action");
                    return false;
            }
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            // On the up, state 1 calls createAdListener on the owner; any other state is set to 1.
            // Example: a down in state 1 is consumed, and when the up then arrives with state
            // still 1, createAdListener runs.
            if (owner.closeState == 1) {
                owner.createAdListener();
            } else {
                owner.closeState = 1;
            }
        }
        return false;
    }
}
