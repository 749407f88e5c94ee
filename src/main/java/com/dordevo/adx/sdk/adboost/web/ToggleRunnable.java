package com.dordevo.adx.sdk.adboost.web;

class ToggleRunnable implements Runnable {
    final ToggleClickListener host;

    ToggleRunnable(ToggleClickListener toggleClickListener) {
        this.host = toggleClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // prepareExit runs before the close view is shown; a null close view is skipped.
        this.host.host.prepareExit();
        if (this.host.host.closeView != null) {
            this.host.host.closeView.setVisibility(0);
        }
    }
}
