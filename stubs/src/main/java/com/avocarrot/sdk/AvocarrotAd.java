package com.avocarrot.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in of the Avocarrot SDK (an ad service, not rebuilt here): one ad of a placement. load()
 * answers on the main looper, with no fill for an empty placement; show() plays
 * nothing and reports show, the reward of a video and close; the view of a banner or native ad is
 * a plain text strip that reports a tap as a click.
 */
public class AvocarrotAd {

    public static final int INTERSTITIAL = 0;
    public static final int BANNER = 1;
    public static final int NATIVE = 2;
    public static final int VIDEO = 3;

    private final Context context;
    private final String placementId;
    private final int format;
    private AvocarrotAdListener listener;
    private boolean ready;
    private TextView view;

    public AvocarrotAd(Context context, String placementId, int format) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
    }

    public void setAdListener(AvocarrotAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailed(this, "no fill");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getTitle() {
        return "Avocarrot ad " + placementId;
    }

    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setText(getTitle());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(255, 152, 0));
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        return view;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            if (format == VIDEO) {
                listener.onRewarded(this);
            }
            listener.onAdClosed(this);
        });
    }
}
