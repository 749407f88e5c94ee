package com.dordevo.adx.sdk.adboost.web;

import android.view.View;

/**
 * Posted by ToggleClickListener, it calls host.prepareExit() and then shows closeView when it
 * exists. prepareExit runs first, so it happens even when closeView is null.
 */
class ToggleRunnable implements Runnable {
    final ToggleClickListener listener;

    ToggleRunnable(ToggleClickListener toggleClickListener) {
        this.listener = toggleClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.host.prepareExit();
        if (this.listener.host.closeView != null) {
            this.listener.host.closeView.setVisibility(View.VISIBLE);
        }
    }
}
