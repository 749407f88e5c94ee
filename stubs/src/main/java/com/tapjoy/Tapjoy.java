/*
 * Connection here succeeds for any non-empty SDK key without contacting Tapjoy's servers, and
 * connect always returns true.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): connects with an SDK key
 * (fails without one) and makes placements.
 */
public class Tapjoy {
    private static boolean connected;

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
    }

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, ?> flags,
                                  final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = !TextUtils.isEmpty(sdkKey);
                if (connected) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
