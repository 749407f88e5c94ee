/*
 * Runnable posted from YouTubeStateListener.onReady; it calls play() on the host's youtubePlayer
 * when the handler runs it.
 */
package com.dordevo.adx.sdk.adboost.web;

class PlayVideoRunnable implements Runnable {
    final YouTubeStateListener listener;

    PlayVideoRunnable(YouTubeStateListener youTubeStateListener) {
        this.listener = youTubeStateListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.host.youtubePlayer.play();
    }
}
