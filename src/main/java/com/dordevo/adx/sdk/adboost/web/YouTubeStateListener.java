/*
 * Receives player callbacks for the host interstitial and reacts to only two of them. onReady
 * marks the video ready and posts a PlayVideoRunnable, and an ENDED state change posts an
 * EndedVideoRunnable that calls host.showEndCard(). Both pieces of work are posted to
 * GdprManager.handler rather than run inside the callback. Every other callback, including
 * onError, has an empty body.
 */
package com.dordevo.adx.sdk.adboost.web;

import com.dordevo.adx.sdk.adboost.view.YoutubePlayerView;
import com.dordevo.adx.sdk.plugin.GdprManager;

class YouTubeStateListener implements YoutubePlayerView.YouTubeListener {
    final InterstitialActivity host;

    YouTubeStateListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void logs(String log) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onApiChange(String arg) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onCurrentSecond(double second) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onDuration(double duration) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onError(String error) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onPlaybackQualityChange(String quality) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onPlaybackRateChange(String rate) {
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onReady() {
        // videoReady is set before play is posted, so a RetryLoadRunnable that runs after this
        // point no longer calls showEndCard.
        this.host.videoReady = true;
        GdprManager.handler.post(new PlayVideoRunnable(this));
    }

    @Override // com.dordevo.adx.sdk.adboost.view.YoutubePlayerView.YouTubeListener
    public void onStateChange(YoutubePlayerView.STATE state) {
        if (YoutubePlayerView.STATE.ENDED == state) {
            GdprManager.handler.post(new EndedVideoRunnable(this));
        }
    }
}
