package com.dordevo.adx.sdk.adboost.web;

/**
 * Starts playback on the main handler once the player reports ready.
 */
class PlayVideoRunnable implements Runnable {
    final YouTubeStateListener host;

    PlayVideoRunnable(YouTubeStateListener youTubeStateListener) {
        this.host = youTubeStateListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.host.youtubePlayer.play();
    }
}
