package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the Inneractive SDK's fullscreen controller (the ad service is not part of this
 * project): show() on a ready spot plays nothing and reports the impression, the video's end and
 * the dismissal on the main looper.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenVideoContentController contentController;
    private InneractiveFullscreenAdEventsListener eventsListener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
        this.contentController = contentController;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void show(Activity activity) {
        if (!spot.ready) {
            return;
        }
        spot.ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            eventsListener.onAdImpression(spot);
            if (contentController != null) {
                contentController.listener.onCompleted();
            }
            eventsListener.onAdDismissed(spot);
        });
    }
}
