package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in of the Inneractive SDK's in-view ad controller (the ad service is not part of this
 * project): bindView puts a plain coloured ad, at least a banner's 50 dp high, into the given layout,
 * reports the impression on the main looper, and reports taps as clicks.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /** The stand-in's in-view ads have no video. */
    public void addContentController(InneractiveAdViewVideoContentController contentController) {
    }

    public void bindView(ViewGroup layout) {
        View ad = new View(layout.getContext());
        ad.setBackgroundColor(Color.rgb(106, 90, 205));
        ad.setMinimumHeight((int) (50 * layout.getResources().getDisplayMetrics().density));
        ad.setOnClickListener(v -> eventsListener.onAdClicked(spot));
        layout.removeAllViews();
        layout.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> eventsListener.onAdImpression(spot));
    }
}
