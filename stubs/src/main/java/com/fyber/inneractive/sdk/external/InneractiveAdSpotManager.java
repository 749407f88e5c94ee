package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's spot factory (the SDK is not part of this project). */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return instance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
