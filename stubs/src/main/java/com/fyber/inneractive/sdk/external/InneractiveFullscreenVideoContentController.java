package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's fullscreen video controller (the SDK is not part of this project). */
public class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }
}
