package com.adxmi.android;

/** Stand-in of the Adxmi SDK's load error (the SDK is not part of this project). */
public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
