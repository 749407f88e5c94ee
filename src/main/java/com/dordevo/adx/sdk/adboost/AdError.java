package com.dordevo.adx.sdk.adboost;

/**
 * Why a self ad could not be delivered; the listeners pass its message on.
 */
public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("network error");
    public static final AdError NO_FILL = new AdError("no fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
