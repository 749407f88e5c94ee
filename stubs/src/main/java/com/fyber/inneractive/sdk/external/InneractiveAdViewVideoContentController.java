package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's in-view video controller (the SDK is not part of this project). */
public class InneractiveAdViewVideoContentController {
    public void setEventsListener(VideoContentListener listener) {
    }
}
