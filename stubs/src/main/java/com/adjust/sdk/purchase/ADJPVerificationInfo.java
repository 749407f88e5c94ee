/*
 * Carries one verification outcome and its message, unchanged.
 */
package com.adjust.sdk.purchase;

/** Stand-in of the Adjust purchase SDK's verification answer. */
public class ADJPVerificationInfo {
    private final ADJPVerificationState state;
    private final String message;

    ADJPVerificationInfo(ADJPVerificationState state, String message) {
        this.state = state;
        this.message = message;
    }

    public ADJPVerificationState getVerificationState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
