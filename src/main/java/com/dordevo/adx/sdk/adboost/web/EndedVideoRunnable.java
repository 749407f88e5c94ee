package com.dordevo.adx.sdk.adboost.web;

/**
 * Shows the end card once playback reaches the ended state.
 */
class EndedVideoRunnable implements Runnable {
    final YouTubeStateListener listener;

    EndedVideoRunnable(YouTubeStateListener youTubeStateListener) {
        this.listener = youTubeStateListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.host.showEndCard();
    }
}
