package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): why a load failed.
 */
public class AdError {
    /** The code of a load that nothing fills. */
    static final int NO_FILL = 1001;

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
