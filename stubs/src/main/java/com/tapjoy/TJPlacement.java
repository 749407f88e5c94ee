package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): a named placement. A request
 * fills it when it has a name (else fails) and readies its video; a show of ready content shows
 * it, plays the video to the end (unless watchedToEnd is off: the user closes it before) and
 * dismisses it.
 */
public class TJPlacement {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean ready;
    public static boolean watchedToEnd = true;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(name)) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(-1, "no placement name"));
                    return;
                }
                listener.onRequestSuccess(TJPlacement.this);
                ready = true;
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentAvailable() {
        return !TextUtils.isEmpty(name);
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    if (watchedToEnd) {
                        videoListener.onVideoComplete(TJPlacement.this);
                    }
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
