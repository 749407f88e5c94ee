package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's ad request (the SDK is not part of this project). */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
