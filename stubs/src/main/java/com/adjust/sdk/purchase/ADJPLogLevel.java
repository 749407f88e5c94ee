package com.adjust.sdk.purchase;

/** Stand-in of the Adjust purchase SDK's log level. */
public enum ADJPLogLevel {
    VERBOSE
}
