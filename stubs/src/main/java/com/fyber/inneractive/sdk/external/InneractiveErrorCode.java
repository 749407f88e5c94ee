package com.fyber.inneractive.sdk.external;

/** Stand-in of the Inneractive SDK's request error codes (the SDK is not part of this project). */
public enum InneractiveErrorCode {
    NO_FILL, SDK_NOT_INITIALIZED
}
