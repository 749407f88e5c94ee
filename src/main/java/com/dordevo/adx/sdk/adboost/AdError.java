package com.dordevo.adx.sdk.adboost;

/**
 * Why a self ad could not be delivered: a code and the message the listeners pass on.
 */
public class AdError {

    public static final AdError NETWORK_ERROR = new AdError(1, "network error");
    public static final AdError NO_FILL = new AdError(2, "no fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
