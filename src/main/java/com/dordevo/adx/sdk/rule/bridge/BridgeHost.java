package com.dordevo.adx.sdk.rule.bridge;

/**
 * The screen a web page belongs to, handed to the bridge modules the page calls.
 */
public interface BridgeHost {
}
