package com.dordevo.adx.sdk.adboost.web;

class ShowViewRunnable implements Runnable {
    final InterstitialActivity host;

    ShowViewRunnable(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Makes the close view visible; 0 is View.VISIBLE.
        this.host.closeView.setVisibility(0);
    }
}
