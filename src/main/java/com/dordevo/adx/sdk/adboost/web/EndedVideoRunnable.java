package com.dordevo.adx.sdk.adboost.web;

/**
 * Shows the end card once playback reaches the ended state.
 */
class EndedVideoRunnable implements Runnable {
    final YouTubeStateListener host;

    EndedVideoRunnable(YouTubeStateListener youTubeStateListener) {
        this.host = youTubeStateListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.host.showEndCard();
    }
}
