package com.tapjoy;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): the connect result.
 */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
