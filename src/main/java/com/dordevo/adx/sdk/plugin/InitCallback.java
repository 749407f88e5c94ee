/*
 * One no-argument method, onCall, for a caller to be notified through.
 */
package com.dordevo.adx.sdk.plugin;

public interface InitCallback {
    void onCall();
}
