package com.heyzap.internal;

/** Stand-in of the Heyzap SDK's logger switch (the SDK is not part of this project): it logs nothing. */
public class Logger {
    public static void setDebugLogging(boolean enabled) {
    }
}
