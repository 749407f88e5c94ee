/*
 * Handles closeState like CloseButtonTouchListener, except that state 3 also sets touchPending and
 * any unknown state consumes the down.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.MotionEvent;
import android.view.View;

import com.dordevo.adx.sdk.rule.Logger2;

class CloseTouchListener implements View.OnTouchListener {
    final AdMobNativeAdapter owner;

    CloseTouchListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // States 1 and 2 consume the down, so the same view also receives the rest of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (owner.closeState) {
                case 1:
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=close");
                    return true;
                case 2:
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=none");
                    return true;
                // State 3 sets touchPending as the flag-setting listeners do, moves to state 1 and
                // lets the down pass on.
                case 3:
                    owner.closeState = 1;
                    owner.touchPending = true;
                    Logger2.log("AdNativeInterstitial", "refreshAction", owner.getPlatformName(), "interstitial", owner.adData.page, "click close , state=action");
                    return false;
                // Unlike CloseButtonTouchListener, an unknown state consumes the down.
                default:
                    return true;
            }
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            // On the up, state 1 calls createAdListener; any other state is set to 1, so a later
            // up in state 1 makes that call.
            if (owner.closeState == 1) {
                owner.createAdListener();
            } else {
                owner.closeState = 1;
            }
        }
        return false;
    }
}
