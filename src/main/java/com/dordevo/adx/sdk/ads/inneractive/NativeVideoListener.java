/*
 * Receives video progress, completion and player-error callbacks for the native ad's video content
 * controller; every method is empty, so none of them change state or notify a listener.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class NativeVideoListener implements VideoContentListener {
    final InneractiveNativeAd owner;

    NativeVideoListener(InneractiveNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int position, int duration) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPlayerError() {

    }
}
