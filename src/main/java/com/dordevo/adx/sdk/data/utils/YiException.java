package com.dordevo.adx.sdk.data.utils;

/**
 * A statistics call the SDK refuses, such as a reserved event with wrong parameters.
 */
public class YiException extends Exception {
    public YiException(String message) {
        super(message);
    }
}
