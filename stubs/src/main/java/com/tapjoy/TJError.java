package com.tapjoy;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): why a request failed.
 */
public class TJError {
    public final int code;
    public final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
