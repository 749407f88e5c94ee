package com.dordevo.adx.sdk.ads;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells the host's onResume that the app came back from the background (a switch-in). While the
 * host is paused, the helper watches for the app's whole UI leaving the screen (onTrimMemory
 * UI_HIDDEN); the next start() then reports it once.
 */
public class ResumeHelper implements ComponentCallbacks2 {

    public interface ResumeListener {
        void onSwitchIn();
    }

    private static boolean uiHidden;
    private static ResumeHelper watching;

    private final Context context;
    private ResumeListener listener;

    public ResumeHelper(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void setListener(ResumeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (watching != null) {
            context.unregisterComponentCallbacks(watching);
            watching = null;
        }
        if (uiHidden) {
            uiHidden = false;
            if (listener != null) {
                listener.onSwitchIn();
            }
        }
    }

    public void stop() {
        watching = this;
        context.registerComponentCallbacks(this);
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            uiHidden = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
