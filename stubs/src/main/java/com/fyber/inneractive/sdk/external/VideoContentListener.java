package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's video progress listener (the SDK is not part of this project). */
public interface VideoContentListener {
    void onProgress(int position, int duration);

    void onCompleted();

    void onPlayerError();
}
