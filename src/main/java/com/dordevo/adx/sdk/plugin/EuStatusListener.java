/*
 * Receives SdkConfig.isEu after each geo update, which is -1 until a value is known.
 */
package com.dordevo.adx.sdk.plugin;

public interface EuStatusListener {
    void onEuResult(int isEu);
}
