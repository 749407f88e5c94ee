package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's unit controller type (the SDK is not part of this project). */
public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;
}
